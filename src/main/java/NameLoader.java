/*
 * Reads the text for one name from the bundled /data resources into content, which the caller
 * appends to its form. The buffer text is emptied at the start of each load, so a loader can be
 * used more than once.
 */
import java.io.InputStream;

public final class NameLoader
{
    private int nameNumber;
    
    public StringBuffer text;
    
    public String content;
    
    private int readChar;
    
    public NameLoader()
    {
        text = new StringBuffer();
    }
    
    final void load(String name)
    {
        this.text.delete(0, this.text.length());
        // 67a is a name suffix and not a number, so it skips the range check and is loaded
        // straight from its file.
        if (!name.equals("67a"))
        {
            // A name that is not a number, such as an empty Goto field, gets the range message.
            try
            {
                nameNumber = Integer.parseInt(name);
            }
            catch (NumberFormatException e)
            {
                nameNumber = 0;
            }
            if (nameNumber < 1 || nameNumber > 99)
            {
                text.append("Name number should be between 1 and 99");
                this.content = this.text.toString();
                return;
            }
        }
        InputStream inputStream = getClass().getResourceAsStream("/data/" + name + ".txt");        
        try 
        {
            // Each byte becomes one char, so the file is read as single-byte text.
            while ((readChar = inputStream.read()) != -1) {         
                text.append((char) readChar);
            }            
            inputStream.close();
            this.content = this.text.toString();
        } 
        catch (Exception e) 
        {
            this.text.append("Unable to load Data");
            this.content = text.toString();
        }
    }    
    
}
