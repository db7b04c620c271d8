package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;

import java.io.File;

/**
 * Reads an OBO-XML file. Each term element goes to the pool as a Document of its own.
 */
public class OboXmlGoParser extends GoParser{

  public OboXmlGoParser(String _target){
    super(_target);
    parse(OBOXML);
  }

  public OboXmlGoParser(File _target, String idPatternStr, String idPrefixStr, String connectStr){
    super(_target);
    parse(idPatternStr, idPrefixStr, connectStr, OntologyDefineType.OBOXML);
  }

  public GO_term getGoTermById(String id){
    return termMap.get(id);
  }

  public GO_term getGoTermById(int id){
    return termMap.get(String.format("%07d", id));
  }

  protected void parseTarget(){
    addXmlTermsToPool("term");
  }
}
