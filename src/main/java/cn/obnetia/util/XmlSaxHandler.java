package cn.obnetia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml文件SAX解析的方法
 */
public class XmlSaxHandler extends DefaultHandler{
	//TAG标签的定义
	private final String tagResultString = "tag_result" ;
	private final String tagContentString = "tag_content" ;
	private final String tagListString = "tag_listitem" ;
	//XML内部的暂时分解使用的MAP
	private HashMap<String,String> map=null;
	private List<HashMap<String,String>> list = null;
	private HashMap<String,String>mapResult = null;
	private HashMap<String,String>mapContent= null;
	//tag_listitem 开始前所在的块，结束后恢复
	private HashMap<String,String>mapParent = null;
	//解析用临时key和value
	private String currentTag=null;
	private String currentValue=null;
	
	StringBuffer sb = new StringBuffer();

	
	public XmlSaxHandler(){
		super();
	}
	/** 返回结果，list里存放的 tag_listitem 的数据
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getList() {
		return (list==null?new ArrayList<HashMap<String, String>>():list);
	}
	/** 返回结果，MapResult里存放的 tag_result 的数据
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getMapResult() {
		return (mapResult==null?new HashMap<String, String>():mapResult);
	}
	/** 返回结果，MapContent里存放的 tag_content 的数据
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getMapContent() {
		return (mapContent==null?new HashMap<String, String>():mapContent);
	}
	
	
	// 文档开始时被调用

	@Override
	public void startDocument() throws SAXException {	
		list = new ArrayList<HashMap<String,String>>();
	}	
	// 块开始是被调用
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		sb.delete(0, sb.length());

		//读取到新的子目录时，生成新MAP
		if(localName.equals(tagResultString)||localName.equals(tagContentString)||localName.equals(tagListString)){
			// Every element nested in a section writes into this same map. Elements outside any
			// section are ignored because map is null. A list item nested in a section keeps that
			// section's map aside until the item ends.
			if(localName.equals(tagListString))
				mapParent = map;
			map = new HashMap<String, String>();
		}
		//如果读出的属性列表，MAP不为空则保存属性值
		if(attributes!=null&&map!=null){
			for(int i=0;i<attributes.getLength();i++){
				// Attributes are keyed by qName and child text by localName. When an attribute and
				// a child element share a name, the one written later wins.
				map.put(attributes.getQName(i),DecodingContent(attributes.getValue(i)));
			}
		}
		currentTag = localName;
	}
	/**
	 * 解析临时内容，修改替换内容
	 * @param content 
	 * @return String
	 */
	private String DecodingContent(String content){
		// Replacements run in this order, so "($qie);lt;" becomes "&lt;" and is not decoded again
		// to "<".
		return (content.replace("($xiaoyu);", "<")
				.replace("($dayu);", ">")
				.replace("($qie);", "&")
				.replace("($danying);", "'")
				.replace("($shuangying);", "\""));
	}
	// 分析块的value值，保存当前TAG之后到下一个TAG之前的文字
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may hand one text in several chunks (around an entity, say); they are joined
		// in sb, which each start tag empties, until the element ends.
		if(currentTag!=null&&map!=null){
			sb.append(ch,start,length);
			currentValue = sb.toString();
			if(currentValue!=null)
				map.put(currentTag,DecodingContent(currentValue));
		}
		// 添加完毕后，把临时变量的东西都清空
		currentValue=null;
	}
	// 块结束时被调用
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 块结束后，把临时变量的东西都清空
		currentTag=null;
		if( localName.equals(tagResultString)) {
			// If a section tag repeats, the last occurrence replaces the earlier map.
			mapResult = map;
			map = null;
		}
		if( localName.equals(tagContentString)) {
			mapContent = map;
			map = null;
		}
		if(localName.equals(tagListString)){
			// list is created in startDocument, so it is non-null here. Items are kept in document
			// order.
			list.add(map);
			map = mapParent;
			mapParent = null;
		}
	}
}
