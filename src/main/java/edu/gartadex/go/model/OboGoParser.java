/*
 * Building a parser runs the whole parse. parse() starts the adaptors, parseTarget() feeds them
 * stanzas from the calling thread, and the constructor returns only once every adaptor has
 * deregistered, so termMap is already filled when lookups begin.
 */
package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads an OBO flat file. Each [Term] stanza goes to the pool as a HashMap from tag to the Vector
 * of its raw values; the header and [Typedef] stanzas are skipped.
 */
public class OboGoParser extends GoParser{

  public OboGoParser(String _target){
    super(_target);
    parse(OBO);
  }

  public OboGoParser(File _target, String idPatternStr, String idPrefixStr, String connectStr){
    super(_target);
    parse(idPatternStr, idPrefixStr, connectStr, OntologyDefineType.OBO);
  }

  public GO_term getGoTermById(String id){
    return termMap.get(id);
  }

  public GO_term getGoTermById(int id){
    // The int is zero-padded to seven digits, so 8150 looks up the key "0008150".
    return termMap.get(String.format("%07d", id));
  }

  protected void parseTarget(){
    try{
      BufferedReader in = new BufferedReader(new FileReader(target));
      HashMap<String, Vector<String>> stanza = null;
      String line;
      while((line = in.readLine()) != null){
        line = line.trim();
        // m > 0 needs a non-empty tag before the first ": ", so "id: GO:0008150" gives tag "id"
        // and value "GO:0008150", while blank lines are ignored.
        int m = line.indexOf(": ");
        if(line.startsWith("[")){
          if(stanza != null)
            addDataToPool(stanza);
          // Each header first flushes the open stanza, and only [Term] opens a new one.
          stanza = line.equals("[Term]") ? new HashMap<String, Vector<String>>() : null;
        }else if(stanza != null && m > 0){
          String tag = line.substring(0, m);
          if(!stanza.containsKey(tag))
            stanza.put(tag, new Vector<String>());
          stanza.get(tag).add(line.substring(m + 2));
        }
      }
      // The last stanza has no header after it, so it is flushed here.
      if(stanza != null)
        addDataToPool(stanza);
      in.close();
    }catch(IOException e){
      System.out.println(e);
    }
  }
}
