package edu.gartadex.go.term;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: a term read from the one owl:Class element of an OWL Document. A plain
 * rdfs:subClassOf is an is_a; an owl:Restriction on part_of gives a part_of.</p>
 */
public class OwlGo_term extends DefaultGO_term{

  public OwlGo_term(Document doc){
    Element e = doc.getDocumentElement();
    String about = e.getAttribute("rdf:about");
    id = about.substring(about.lastIndexOf("#") + 1);
    name = text(e, "rdfs:label");
    def = text(e, "rdfs:comment");
    is_a = resources(e, "rdfs:subClassOf");
    NodeList list = e.getElementsByTagName("owl:Restriction");
    for(int i = 0; i < list.getLength(); i++){
      Element restriction = (Element)list.item(i);
      if(resources(restriction, "owl:onProperty").contains("part_of")){
        part_of.addAll(resources(restriction, "owl:someValuesFrom"));
      }
    }
  }

  public OwlGo_term(String idPatternStr, String idPrefixStr, String connectStr, Document doc){
    this(doc);
    toNodeIds(idPatternStr, idPrefixStr, connectStr);
  }
}
