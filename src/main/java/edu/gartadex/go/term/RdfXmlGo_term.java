package edu.gartadex.go.term;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Description: a term read from the one go:term element of an RDF-XML Document.</p>
 */
public class RdfXmlGo_term extends DefaultGO_term{

  public RdfXmlGo_term(Document doc){
    Element e = doc.getDocumentElement();
    id = text(e, "go:accession");
    name = text(e, "go:name");
    def = text(e, "go:definition");
    is_a = resources(e, "go:is_a");
    part_of = resources(e, "go:part_of");
  }

  public RdfXmlGo_term(String idPatternStr, String idPrefixStr, String connectStr, Document doc){
    this(doc);
    toNodeIds(idPatternStr, idPrefixStr, connectStr);
  }
}
