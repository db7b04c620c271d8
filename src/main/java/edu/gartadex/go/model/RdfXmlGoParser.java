package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;

import java.io.File;

/**
 * Reads an RDF-XML file. Each go:term element goes to the pool as a Document of its own.
 */
public class RdfXmlGoParser extends GoParser{

  public RdfXmlGoParser(String _target){
    super(_target);
    parse(RDFXML);
  }

  public RdfXmlGoParser(File _target, String idPatternStr, String idPrefixStr, String connectStr){
    super(_target);
    parse(idPatternStr, idPrefixStr, connectStr, OntologyDefineType.RDFXML);
  }

  public GO_term getGoTermById(String id){
    return termMap.get(id);
  }

  public GO_term getGoTermById(int id){
    return termMap.get(String.format("%07d", id));
  }

  protected void parseTarget(){
    addXmlTermsToPool("go:term");
  }
}
