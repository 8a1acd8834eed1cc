/*
 * Writes an event list as a UTF-8 XML file whose root element is Controller_Events_List. Element
 * names come from the array given to the constructor and are chosen by index. The constructor
 * writes the declaration and the opening root tag. Callers then nest beginTag and endTag and emit
 * text elements with closeTag, and they must call close to write the closing root tag and flush
 * the file.
 */
package grem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class XMLWriter
{
   String tag[];
   File f;
   PrintWriter out;

   public XMLWriter(String t[], File f) throws IOException
   {
      tag = t;
      // FileOutputStream creates the file or truncates an existing one. PrintWriter reports later
      // write errors only through checkError and does not throw them.
      out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
      out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      out.println("<Controller_Events_List>");
   }

   /**
    * Nesting is not tracked; every beginTag needs a matching endTag for the same index.
    */
   public void beginTag(int which)
   {
      out.println("<" + tag[which] + ">");
   }

   public void endTag(int which)
   {
      out.println("</" + tag[which] + ">");
   }

   public void closeTag(int which, String result)
   {
      // For example, with tag[0] = "Desc", closeTag(0, " a<b ") writes <Desc>a&lt;b</Desc>.
      out.println("<" + tag[which] + ">" + escape(result.trim()) + "</" + tag[which] + ">");
   }

   // escapes XML special characters in element text
   private static String escape(String s)
   {
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         char ch = s.charAt(i);
         switch (ch)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            default: sb.append(ch);
         }
      }
      return sb.toString();
   }

   public void close()
   {
      out.println("</Controller_Events_List>");
      // Without this call the root is left open and buffered text may never reach the file.
      out.close();
   }
}
