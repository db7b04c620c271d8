package edu.gartadex.go.term;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: the id, name, definition and parents that every kind of GO_term holds.</p>
 */
public class DefaultGO_term implements GO_term{
  String id;
  String name;
  String def;
  Vector is_a = new Vector();
  Vector part_of = new Vector();

  public Vector getIs_a(){
    return is_a;
  }

  public String getId(){
    return id;
  }

  public String getName(){
    return name;
  }

  public String getDef(){
    return def;
  }

  public Vector getPart_of(){
    return part_of;
  }

  /**
   * Replaces the id and the parent ids by their node ids: the match of idPatternStr that follows
   * idPrefixStr + connectStr, so "GO:0008150 ! biological_process" gives "0008150". Parent ids
   * without that prefix are dropped.
   */
  void toNodeIds(String idPatternStr, String idPrefixStr, String connectStr){
    Pattern p = Pattern.compile(Pattern.quote(idPrefixStr + connectStr) + "(" + idPatternStr + ")");
    id = nodeId(p, id);
    is_a = nodeIds(p, is_a);
    part_of = nodeIds(p, part_of);
  }

  private static String nodeId(Pattern p, String str){
    Matcher m = p.matcher(str);
    return m.find() ? m.group(1) : null;
  }

  private static Vector nodeIds(Pattern p, Vector ids){
    Vector v = new Vector();
    for(int i = 0; i < ids.size(); i++){
      String str = nodeId(p, (String)ids.get(i));
      if(str != null){
        v.add(str);
      }
    }
    return v;
  }

  /**
   * The text of the first element named tag under e, or "" when there is none.
   */
  static String text(Element e, String tag){
    NodeList list = e.getElementsByTagName(tag);
    return (list.getLength() == 0) ? "" : list.item(0).getTextContent().trim();
  }

  /**
   * The GO ids that the rdf:resource attributes of the elements named tag under e point to, such as
   * "GO:0008150" for "http://www.geneontology.org/go#GO:0008150".
   */
  static Vector resources(Element e, String tag){
    Vector v = new Vector();
    NodeList list = e.getElementsByTagName(tag);
    for(int i = 0; i < list.getLength(); i++){
      String str = ((Element)list.item(i)).getAttribute("rdf:resource");
      if(str.length() > 0){
        v.add(str.substring(str.lastIndexOf("#") + 1));
      }
    }
    return v;
  }
}
