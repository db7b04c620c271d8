/*
 * Builds a GO term from a parsed OBO stanza map whose values are Vectors of strings. Single-valued
 * fields take the first value, list fields take the whole Vector, and refine then cuts is_a and
 * relationship down to plain parent ids.
 */
package edu.gartadex.go.term;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>Description: inherite from DefaultGO_term</p>
 */
public class OBOGO_term extends DefaultGO_term{
  String namespace;
  String comment;
  boolean is_obsolete;
  Vector subset;
  Vector alt_id;
  Vector synonym;
  Vector related_synonym;
  Vector exact_synonym;
  Vector narrow_synonym;
  Vector broad_synonym;
  Vector xref_analog;
  Vector xref_unknown;
  Vector relationship;
  Vector use_term;

  public OBOGO_term(HashMap termMap){
    id = setStr(termMap, "id");
    name = setStr(termMap, "name");
    def = setStr(termMap, "def");
    namespace = setStr(termMap, "namespace");
    comment = setStr(termMap, "comment");
    is_obsolete = setBool(termMap, "is_obsolete");
    alt_id = setVector(termMap, "alt_id");
    subset = setVector(termMap, "subset");
    synonym = setVector(termMap, "synonym");
    related_synonym = setVector(termMap, "related_synonym");
    exact_synonym = setVector(termMap, "exact_synonym");
    narrow_synonym = setVector(termMap, "narrow_synonym");
    broad_synonym = setVector(termMap, "broad_synonym");
    xref_analog = setVector(termMap, "xref_analog");
    xref_unknown = setVector(termMap, "xref_unknown");
    is_a = setVector(termMap, "is_a");
    relationship = setVector(termMap, "relationship");
    // Unlike the fields above, this is read directly, so it stays null when the key is absent.
    use_term = (Vector)termMap.get("use_term");
    // Must run after is_a and relationship are assigned, since it reads both.
    refine();
  }

  /**
   * Keys the term, its is_a and its part_of by node id; see DefaultGO_term.toNodeIds.
   */
  public OBOGO_term(String idPatternStr, String idPrefixStr, String connectStr, HashMap termMap){
    // Fills is_a and part_of first, so toNodeIds works on the refined ids.
    this(termMap);
    toNodeIds(idPatternStr, idPrefixStr, connectStr);
  }

  private void refine(){
    Object[] o = is_a.toArray();
    is_a.clear();
    for(int i = 0; i < o.length; i++){
      String str = (String)o[i];
      int m = -1;
      // "GO:0008150 ! biological_process" becomes "GO:0008150"; an entry not starting with "GO" is
      // dropped.
      if((m = str.indexOf("!")) > 0){
        str = str.substring(0, m).trim();
      }
      if(str.startsWith("GO")){
        is_a.add(str);
      }
    }
    for(int i = 0; i < relationship.size(); i++){
      String str = (String)relationship.get(i);
      if(str.startsWith("part_of")){
        int m = -1;
        if((m = str.indexOf("!")) > 0){
          // "part_of GO:0005634 ! nucleus" keeps the text between the first space and "!", giving
          // "GO:0005634".
          str = str.substring(str.indexOf(" "), m).trim();
        }else{
          str = str.substring(str.indexOf(" ")).trim();
        }
        part_of.add(str);
      }
    }

  }

  /**
   * Returns "" when the key is missing or its Vector is empty.
   */
  String setStr(HashMap termMap, String key){
    Vector v = setVector(termMap, key);
    String str = "";
    if(v.size() > 0){
      str = (String)v.get(0);
    }
    return str;
  }

  Vector setVector(HashMap termMap, String key){
    return (termMap.get(key) == null) ? new Vector() :
        (Vector)termMap.get(key);
  }

  boolean setBool(HashMap termMap, String key){
    String str = setStr(termMap, key);
    // Case-sensitive, so "True" or "YES" give false.
    return str.equals("true") || str.equals("yes") || str.equals("1");
  }
}
