package grm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The messages of the language chosen in SelectLanguage, read from the resources
 * (messages_<code>.properties beside this class). A key they lack answers "error!".
 */
public class GrmResource extends ResourceBundle {
  Properties messages = new Properties();

  // protocol, host and file name the applet's code base; the messages come with the classes
  public GrmResource(int langNo, String protocol, String host, String file) {
    try (InputStream in = GrmResource.class.getResourceAsStream(
        "messages_" + SelectLanguage.CODES[langNo] + ".properties")) {
      messages.load(new InputStreamReader(in, "UTF-8"));
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected Object handleGetObject(String key) {
    return messages.getProperty(key, "error!");
  }

  public Enumeration<String> getKeys() {
    return Collections.enumeration(messages.stringPropertyNames());
  }
}
