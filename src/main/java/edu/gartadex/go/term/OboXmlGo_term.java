/*
 * Builds a term from a Document holding one term element, such as addXmlTermsToPool produces,
 * using the text of its child elements.
 */
package edu.gartadex.go.term;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: a term read from the one term element of an OBO-XML Document.</p>
 */
public class OboXmlGo_term extends DefaultGO_term{

  public OboXmlGo_term(Document doc){
    Element e = doc.getDocumentElement();
    id = text(e, "id");
    name = text(e, "name");
    def = text(e, "defstr");
    // getElementsByTagName searches all descendants, so is_a elements nested anywhere under the
    // term count.
    NodeList list = e.getElementsByTagName("is_a");
    for(int i = 0; i < list.getLength(); i++){
      is_a.add(list.item(i).getTextContent().trim());
    }
    list = e.getElementsByTagName("relationship");
    for(int i = 0; i < list.getLength(); i++){
      // Only relationships whose type text is part_of are kept, and their "to" text becomes the
      // parent id.
      if(text((Element)list.item(i), "type").equals("part_of")){
        part_of.add(text((Element)list.item(i), "to"));
      }
    }
  }

  public OboXmlGo_term(String idPatternStr, String idPrefixStr, String connectStr, Document doc){
    this(doc);
    toNodeIds(idPatternStr, idPrefixStr, connectStr);
  }
}
