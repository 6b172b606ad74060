/*
 * Parses an XML byte stream once, in the constructor, with XmlSaxHandler and keeps the maps it
 * builds: one for tag_result, one for tag_content, and a list with one map per tag_listitem. The
 * getters then read these maps by case-sensitive key. Absent keys give "", and the numeric getters
 * give -1. If the stream is null or parsing throws, the fields stay null: getList and
 * getMapContent return null, and GetResultMsg returns its fixed message.
 */
package cn.obnetia.util;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * XML 内部元素说明
 * <br>第一层子目录为 tag_result 和 tag_content <br>
 * <br>第二层子目录为 tag_listitem <br>
 */
public class XmlResult {

	private List<HashMap<String, String>> list = null;
	private HashMap<String, String>mapResult = null;
	private HashMap<String, String>mapContent = null;
	/**
	 * XML 内容分析
	 * @param inputStream     put the stream data in this place
	 */
	public XmlResult(InputStream inputStream){
		if(inputStream!=null){
			try {
				SAXParserFactory spFactory = SAXParserFactory.newInstance();
				// Namespace awareness makes the reader fill localName, which the handler compares
				// with the section names. Without it localName can be empty, and no section would
				// be recognised.
				spFactory.setNamespaceAware(true);
				SAXParser parser = spFactory.newSAXParser();
				XmlSaxHandler handler = new XmlSaxHandler();
				XMLReader xr = parser.getXMLReader();
				xr.setContentHandler(handler);
				//不加载外部实体
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// Every external entity or DTD resolves to empty text, so nothing outside
						// the stream is read.
						return new InputSource(new StringReader(""));
					}
				});
				InputSource inputSource = new InputSource();
				inputSource.setEncoding("utf-8");
				inputSource.setByteStream(inputStream);
				xr.parse(inputSource);
				inputStream.close();
				// The handler's getters swap null for empty collections, so after a successful
				// parse these fields are non-null even when a section is absent.
				list = handler.getList();
				mapResult = handler.getMapResult();
				mapContent = handler.getMapContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public List<HashMap<String, String>>getList(){
		return list;
	}
	public HashMap<String, String>getMapContent(){
		return mapContent;
	}
	/**
	 * XML ，第1级子目录取得操作返回值状态
	 * <br><br>获取XML文档第一层type值，返回操作执行的状态值
	 * @return int ， 状态值，-1为解析失败
	 */
	public int GetResultState(){
		String type = GetResultValue("type");
		// A "type" of "3" gives 3, and a missing one gives "" and so -1. Text that is not a number
		// makes parseInt throw.
		return (type!=null&&!type.isEmpty())?Integer.parseInt(type):-1;
	}
	/**
	 * XML ，第1级子目录取得操作错误信息的结果
	 * @return String 直接返回获取的结果，当解析失败时，返回的默认错误字符
	 */
	public String GetResultMsg(){
		// When mapResult exists but has no msgbox key, this returns "".
		return mapResult==null?"操作出错，请重试！":GetResultValue("msgbox");
	}
	/**
	 * XML ，第1级子目录取得的分页信息,当前页数
	 * @return int ， 当前页数，-1为解析失败
	 */
	public int GetResultCurPage(){
		String CurPage = GetResultValue("CurPage");
		return (CurPage!=null&&!CurPage.isEmpty())?Integer.parseInt(CurPage):-1;
	}
	/**
	 * XML ，第1级子目录取得的分页信息,获取分页总数，
	 * @return int ， 分页总数，-1为解析失败
	 */
	public int GetResultPageCount(){
		String PageCount = GetResultValue("PageCount");
		return (PageCount!=null&&!PageCount.isEmpty())?Integer.parseInt(PageCount):-1;
	}
	/**
	 * XML ，第1级子目录取得KEY的值，直接使用内部哈希map的get值取得，没有则返回空
	 * <br>名称方面要注意，是大小写区别的
	 * @return String 直接返回获取的结果
	 */
	public String GetResultValue(String key){
		return mapResult==null?"":
			mapResult.containsKey(key)?mapResult.get(key):"";
	}
	/**
	 * XML ，tag_content 下取得KEY的值，直接使用内部哈希map的get值取得，没有则返回空
	 * <br>名称方面要注意，是大小写区别的
	 * @return String 直接返回获取的结果
	 */
	public String GetContentValue(String key){
		return mapContent==null?"":
			mapContent.containsKey(key)?mapContent.get(key):"";
	}
}
