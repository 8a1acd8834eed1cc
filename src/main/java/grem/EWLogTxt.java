/*
 * Writes an array of event rows to a file, as fixed-width text when sel is 0 or as XML through
 * XMLWriter for any other sel. In each row, column 5 holds an Integer severity code that is mapped
 * to a category name, columns 1 to 4 are written as strings, and column 0 is never written.
 */
package grem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class EWLogTxt {

    Object[][] data;
    final String[] tag = new String[] { "Event", "Category", "Date", "Time",
                                        "ID", "Description" };
    /**
     * Text column widths: category, date, time and ID are padded to 14, 14, 14 and 10 characters,
     * and the description's 0 leaves it unpadded.
     */
    int[] colLen = new int[] { 14, 14, 14, 10, 0, 0 };
    int sel;
    File file;
    public EWLogTxt(Object[][] data, File f, int sel) {
        this.data = data;
        this.sel = sel;
        file = f;
        String fileName = file.getAbsolutePath();
        // Only the file's own name is checked for a dot, so a dot in a parent directory does not
        // stop the extension from being added.
        int extPos = file.getName().indexOf('.');
        if (extPos == -1)
            if (sel == 0)
                //plain character save
                file = new File(fileName + ".txt");
            else
                file = new File(fileName + ".xml");
    }

    public void save() {
        if (sel == 0)
            saveTxt();
        else
            saveXML();
    }

    public void saveXML() {
        XMLWriter write;
        try {
            write = new XMLWriter(tag, file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < data.length; i++) {
            write.beginTag(0);
            // Column 5 must be a non-null Integer; any other value makes this line throw and ends
            // the save.
            switch ((Integer)data[i][5]) {
            case 1:
                write.closeTag(1, "Information");
                break;
            case 2:
                write.closeTag(1, "Warning");
                break;
            case 3:
                write.closeTag(1, "Stop");
                break;
            default:
                write.closeTag(1, "Unknown");
            }
            // Columns 1 to 4 pair with tag entries 2 to 5, the entries after Category.
            for (int j = 1; j < 5; j++) {
                write.closeTag(j + 1, data[i][j].toString());
            }
            write.endTag(0);
        }
        write.close();
    }

    public void saveTxt() {
        PrintWriter out;
        try {
            out = new PrintWriter(new FileWriter(file));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The header spacing matches colLen: "CATEGORY" plus 6 spaces is 14 characters, and "ID"
        // plus 8 spaces is 10.
        out.println(
                "CATEGORY      DATE          TIME          ID        DESCRIPTION");
        out.println(
                "-----------------------------------------------------------------------");
        for (int i = 0; i < data.length; i++) {
            switch ((Integer)data[i][5]) {
            case 1:
                out.print(format("Information", colLen[0]));
                break;
            case 2:
                out.print(format("Warning", colLen[0]));
                break;
            case 3:
                out.print(format("Stop", colLen[0]));
                break;
            default:
                out.print(format("Unknown", colLen[0]));
            }
            for (int j = 1; j < 5; j++) {
                out.print(format(data[i][j].toString(), colLen[j]));
            }
            out.println();
        }
        out.close();
    }

    public String format(String s, int flen) {
        // Trims s and pads it on the right to flen; longer text is not cut, so "Stop" at width 14
        // gains 10 spaces, while a 16-character value at width 14 stays whole and runs into the
        // next column.
        StringBuffer sb = new StringBuffer(s.trim());
        int slen = sb.length();
        for (int i = flen - slen; i > 0; i--)
            sb.append(" ");
        return sb.toString();
    }


}
