/*
 * Reads the apis.xml asset with a SAX parser and turns each api element into an ApiInfo whose id,
 * method, url, parameter lists and response handler class come from its child elements. The root
 * apis element's attributes are copied into static fields, so every ApiParser, and any other
 * reader of those fields, sees the values from the latest parse. Text for each element is gathered
 * between its start and end tags and applied when the tag closes, so child tags must sit inside an
 * api element, and the root must be read before any handler element closes.
 */
package com.dalralin.android.client.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse apis from a given xml file.
 * 
 */
public class ApiParser {

  private static final String TAG = "ApiParser";

  /**
   * Created once per instance in the constructor and reused by each parseApi call.
   */
  private SAXParserFactory factory;
  private SAXParser parser;
  private XMLReader xmlReader;
  private Context context;
  /**
   * Null until the root element is parsed; an absent attribute stores null. The timeout and
   * charset values are kept as raw strings, not parsed here.
   */
  public static String handlerPackage = null;
  public static String host = null;
  public static String timeOutGet = null;
  public static String timeOutPost = null;
  public static String timeOutConnect = null;
  public static String charSet = null;

  /**
   * Create an api parser to parse apis from xml.
   * 
   * @param context the application context.
   */
  public ApiParser(Context context) {
    this.context = context;
    factory = SAXParserFactory.newInstance();
    // Namespace awareness makes SAX fill localName, which every tag comparison in the handler
    // relies on; without it localName can be empty.
    factory.setNamespaceAware(true);
    try {
      parser = factory.newSAXParser();
      xmlReader = parser.getXMLReader();
    } catch (ParserConfigurationException e) {
      Log.e(TAG, "Failed to initilize api parser", e);
    } catch (SAXException e) {
      Log.e(TAG, "Failed to initilize api parser", e);
    }

  }

  /**
   * Parsing apis from xml defined in assets folder.
   * 
   * @return The parsed list of apis or NULL in case of error.
   */
  public List<ApiInfo> parseApi() {
    // A fresh handler on each call, so repeated parses do not share lists.
    ApiParserHandler apiParserHandler = new ApiParserHandler();
    xmlReader.setContentHandler(apiParserHandler);
    try {
      xmlReader.parse(new InputSource(context.getAssets().open("apis.xml")));
    } catch (IOException e) {
      Log.e(TAG, "Failed to open api xml", e);
    } catch (SAXException e) {
      Log.e(TAG, "Failed to parse api xml", e);
    }
    List<ApiInfo> apiInfos = apiParserHandler.getApis();
    return apiInfos;
  }

  /**
   * Parse apis.xml and return all apis inside it.
   * 
   */
  class ApiParserHandler extends DefaultHandler {

    /**
     * Null until startDocument runs, then replaced with a new list at each document start.
     */
    private List<ApiInfo> apis = null;
    /**
     * The api being built; child tags set fields on it, and the closing api tag adds it to apis.
     */
    private ApiInfo apiInfo = null;

    private StringBuilder currentDataBuilder;// 存放当前元素的值

    @Override
    public void startDocument() throws SAXException {
      super.startDocument();
      apis = new ArrayList<ApiInfo>();
      currentDataBuilder = new StringBuilder();
      Log.d(TAG, "Apiinfo Parsing begin.");
    }

    /**
     * Each start tag empties the shared text buffer, so an element's value is the text since the
     * last start tag; for a leaf like <id>10001</id> that is just 10001.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {
      super.startElement(uri, localName, qName, attributes);
      // The opening api tag is matched ignoring case, while the closing one uses equals, so the
      // two only pair up when spelled exactly api.
      if (localName.equalsIgnoreCase("api")) {
        apiInfo = new ApiInfo();
      } else if (localName.equalsIgnoreCase("apis")) {
        ApiParser.host = attributes.getValue("host");
        ApiParser.handlerPackage = attributes.getValue("handlerPackage");
        ApiParser.timeOutGet = attributes.getValue("timeOutGet");
        ApiParser.timeOutPost = attributes.getValue("timeOutPost");
        ApiParser.timeOutConnect = attributes.getValue("timeOutConnect");
        ApiParser.charSet = attributes.getValue("charSet");
        System.out.println("*********************host*************" + ApiParser.host);
      }
      // 清除上一个元素的值
      currentDataBuilder.delete(0, currentDataBuilder.length());
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
      // SAX may deliver one element's text in several chunks, so they are appended rather than
      // assigned.
      super.characters(ch, start, length);
      // 添加当前元素的值
      currentDataBuilder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
      super.endElement(uri, localName, qName);
      // The value is not trimmed, so "10001" gives 10001, but " 10001 " fails Integer.valueOf and
      // falls back to -1.
      String value = currentDataBuilder.toString();
      if (localName.equalsIgnoreCase("id")) {
        int id = -1;
        try {
          id = Integer.valueOf(value);
          apiInfo.setId(id);
        } catch (NumberFormatException e) {
          // A non-numeric id stores -1 and parsing continues.
          apiInfo.setId(id);
          e.printStackTrace();
        }
      } else if (localName.equalsIgnoreCase("method")) {
        apiInfo.setMethod(value);
      } else if (localName.equalsIgnoreCase("url")) {
        apiInfo.setUrl(value);
      } else if (localName.equalsIgnoreCase("parames")) { // comma separated parameter names
        // Blank text leaves parames unset; split with limit 0 drops trailing empty parts and each
        // part is trimmed, so "phone, password," becomes [phone, password], and a lone "," yields
        // a zero-length array that the length check skips.
        if (!value.trim().equals("")) {
          String[] requires = value.split(",", 0);
          if (requires.length > 0) {
            List<String> parameList = new ArrayList<String>();
            for (int i = 0; i < requires.length; i++) {
              parameList.add(requires[i].trim());
            }
            apiInfo.setParames(parameList);
          }
        }
      } else if (localName.equals("subParames")) {
        // Same splitting as parames, but subParames and handler are matched case-sensitively.
        if (!value.trim().equals("")) {
          String[] requires = value.split(",", 0);
          if (requires.length > 0) {
            List<String> parameList = new ArrayList<String>();
            for (int i = 0; i < requires.length; i++) {
              parameList.add(requires[i].trim());
            }
            apiInfo.setSubParames(parameList);
          }
        }
      } else if (localName.equals("handler")) {
        // The class name is handlerPackage, a dot, then the element text; without a handlerPackage
        // attribute on the root the prefix is the text null.
        String className = handlerPackage + "." + value;
        try {
          @SuppressWarnings("unchecked")
          Class<BaseResponseHandler<?>> handler =
              (Class<BaseResponseHandler<?>>) Class.forName(className);
          // The cast is unchecked, so a class that is not a BaseResponseHandler is still accepted
          // here.
          apiInfo.setResolver(handler);
        } catch (ClassNotFoundException e) {
          Log.e(TAG, "Parsing api information failed, " + className + " not found.", e);
          // Rethrowing aborts the whole parse; parseApi catches it and returns only the apis
          // completed before this one.
          throw new SAXException("Resolver class " + className + " not found.", e);
        }
      } else if (localName.equals("api")) {
        Log.d(TAG, apiInfo.toString());
        // This is the only place an api is added, so one whose closing tag never arrives is not
        // returned.
        apis.add(apiInfo);
      }
    }

    @Override
    public void endDocument() throws SAXException {
      super.endDocument();
      Log.i(TAG, "Parsing api info ended with " + apis.size() + " api(s) parsed.");
    }

    /**
     * Get the parsed apis.
     * 
     * @return The parsed api information list, an empty list will be returned if no api info was
     *         found.
     */
    public List<ApiInfo> getApis() {
      // Returns null rather than an empty list if startDocument never ran.
      return apis;
    }

  }

  public static String getHandlerPackage() {
    return handlerPackage;
  }

  public static void setHandlerPackage(String handlerPackage) {
    ApiParser.handlerPackage = handlerPackage;
  }

  /**
   * Instance accessors that read and write the static fields, so a change made through one parser
   * is seen by all of them and is overwritten by the next parse.
   */
  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    ApiParser.host = host;
  }

  public String getTimeOutGet() {
    return timeOutGet;
  }

  public void setTimeOutGet(String timeOutGet) {
    ApiParser.timeOutGet = timeOutGet;
  }

  public String getTimeOutPost() {
    return timeOutPost;
  }

  public void setTimeOutPost(String timeOutPost) {
    ApiParser.timeOutPost = timeOutPost;
  }

  public String getTimeOutConnect() {
    return timeOutConnect;
  }

  public void setTimeOutConnect(String timeOutConnect) {
    ApiParser.timeOutConnect = timeOutConnect;
  }

  public String getCharSet() {
    return charSet;
  }

  public void setCharSet(String charSet) {
    ApiParser.charSet = charSet;
  }

}
