import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules under the name pages and the search, read from the shipped texts.
 */
public class NameRulesTest
{
    @Test
    public void loaderTakesOneToNinetyNineAnd67a()
    {
        NameLoader loader = new NameLoader();
        loader.load("100");
        assertEquals("Name number should be between 1 and 99", loader.content);
        loader.load("67a");
        assertEquals("Al-Ahad\nThe Unique. He is one and nothing is like Him.\n", loader.content);
        loader.load("99");
        assertEquals("As-Sabur\nThe Patient. He is never hasty.\n", loader.content);
    }

    @Test
    public void searchCountsWholeWordsWithPunctuationAndCaseDropped()
    {
        NameSearch nameSearch = new NameSearch();
        // "One." in 1 and 31, "one" in 9 and twice in 67; 67a is not searched
        nameSearch.search("ONE");
        assertEquals(5, nameSearch.totalHits);
        assertEquals(4, nameSearch.matchCount);
        assertArrayEquals(new String[] { "1", "9", "31", "67" }, Arrays.copyOfRange(nameSearch.foundNames, 1, 5));
        nameSearch.search("merc");
        assertEquals(0, nameSearch.totalHits);
        assertEquals(0, nameSearch.matchCount);
    }
}
