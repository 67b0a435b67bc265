/*
 * Scans the text of all 99 names for a search word, either as a whole word (search) or as a
 * substring (subSearch). Each method resets its counters and then leaves its results in totalHits,
 * matchCount and foundNames, which the caller reads afterwards. foundNames is filled from index 1
 * up to matchCount with the numbers of the names that matched, in ascending order.
 */
import java.io.InputStream;

public final class NameSearch
{
    int totalHits;
    
    /**
     * Slot 0 is never written, because matchCount is incremented before it is used as an index.
     */
    String[] foundNames = new String[1000];
    
    String text;
    
    int foundAt = -1;
    
    int done;
    
    int charCode;
    
    int scanPos;
    
    public StringBuffer buffer;
        
    /**
     * Equals 1 until the first hit in the current file, so each file enters foundNames at most
     * once while totalHits counts every hit.
     */
    int matchPass = 0;
     
    int matchCount = 0;
    
    public NameSearch()
    {
        this.buffer = new StringBuffer();
    }

    // Counts whole-word matches, ignoring punctuation
    final void search(String word)
    {
        word = word.trim();
        String lowSearchWordStr = word.toLowerCase();
        buffer.delete(0, buffer.length());
        totalHits = 0;
        matchCount = 0;
        for (int x = 1; x <= 99; x++)
        {
            InputStream inputStream = getClass().getResourceAsStream( "/data/"+ x + ".txt" );            
            try
            {                
                matchPass = 1;
                // Text left by a missing file is dropped. At the end of the file a last word with
                // no separator after it is still compared, as if a line end followed it.
                buffer.delete(0, buffer.length());
                // After the end of the stream, a non-empty buffer forces one more pass with
                // charCode set to a line end, so the last word of a file is still compared.
                while ((charCode = inputStream.read()) != -1 || (buffer.length() > 0 && (charCode = '\n') == '\n'))
                {
                    // The listed punctuation is left out of the word but does not end it. For
                    // example, "mercy," becomes "mercy", and "don't" becomes "dont".
                    if ((charCode != '!') && (charCode != '"') && (charCode != '\'') && (charCode != '(') && (charCode != ')') && (charCode != ',') && (charCode != '.') && (charCode != ':') && (charCode != ';') && (charCode != '?') && (charCode != '[') && (charCode != ']') && (charCode != '`') && (charCode != '{') && (charCode != '}')) 
                    {
                        buffer.append((char) charCode);
                    }                    
                    // Only a space, a carriage return or a line feed ends a word, so tabs stay
                    // inside the word that is being built.
                    if ((charCode != ' ') && (charCode != '\r') && (charCode != '\n'))
                    {
                        continue;
                    }
                    this.text = buffer.toString();
                    this.text = this.text.trim();
                    this.text = this.text.toLowerCase();                    
                    // The comparison ignores case because both sides are lowercased. For example,
                    // "Mercy" matches "mercy." in the text.
                    if (lowSearchWordStr.equals(this.text)) 
                    {                                                    
                        if (matchPass == 1) 
                        {
                            matchCount ++;
                            this.foundNames[matchCount] = String.valueOf(x);
                        }
                        totalHits ++;
                        matchPass++;
                        
                    }                       

                    buffer.delete(0, buffer.length());
                }
                inputStream.close();
            }
            catch (Exception ex)
            {
                // The note goes into the buffer that is cleared when the next file starts, so it
                // never reaches the results.
                buffer.append("Unable to load Data");
            }
        }
    }
    
    // Counts every occurrence of the word inside the text of each name
    final void subSearch(String word)
    {   
        word = word.trim();
        String lowSearchWordStr = word.toLowerCase();
        buffer.delete(0, buffer.length());
        totalHits = 0;
        done = 0;
        matchCount = 0;
        scanPos = 0;
        foundAt = -1;
        for (int x = 1; x <= 99; x++)
        {
            InputStream inputStream = getClass().getResourceAsStream( "/data/"+ x + ".txt" );            
            try
            {                
                matchPass = 1;
                // Text left by a missing file is dropped.
                buffer.delete(0, buffer.length());
                while ((charCode = inputStream.read()) != -1)
                {
                    buffer.append((char) charCode);
                }
                inputStream.close();
                this.text = buffer.toString();
                // The whole file is trimmed and lowercased once, so the search ignores case.
                this.text = this.text.trim();
                this.text = this.text.toLowerCase();
                scanPos = 0;
                foundAt = -1;
                done = 0;
                while (done == 0)
                {
                    foundAt = this.text.indexOf(lowSearchWordStr, scanPos);
                    // The next scan starts after the match, so matches never overlap. For example,
                    // "aaa" is found twice in "aaaaaa".
                    scanPos = foundAt + lowSearchWordStr.length();
                    if (foundAt >= 0) 
                    {                                                    
                        if (matchPass == 1) 
                        {
                            matchCount ++;
                            this.foundNames[matchCount] = String.valueOf(x);
                        }
                        totalHits ++;
                        done = 0;
                        matchPass++;
                    }                       
                    else
                    {
                        // A failed indexOf ends the scan of this file; the scan position it leaves
                        // is reset before the next file.
                        done = 1;
                    }                            
                }
                buffer.delete(0, buffer.length());
            }
            catch (Exception ex)
            {
                buffer.append("Unable to load Data");
            }
        }
    }    
}
