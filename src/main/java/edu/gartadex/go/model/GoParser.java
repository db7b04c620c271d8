/*
 * Runs a producer-consumer parse of a GO definition file into termMap. A subclass's parseTarget
 * produces raw items through addDataToPool: HashMaps for OBO and DOM Documents for the XML
 * formats, as the casts in addTermToMap require. GoAdaptor threads drain those items with
 * getDataFromPool and turn each into a GO_term through addTermToMap. m_ParserActive marks that
 * production may still add items, threadPool records the live workers, and pool access and term
 * insertion synchronize on the parser. Each parse call starts the workers, produces, clears the
 * flag, then loops until every worker has deregistered.
 */
package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;
import edu.gartadex.go.term.OBOGO_term;
import edu.gartadex.go.term.OboXmlGo_term;
import edu.gartadex.go.term.OwlGo_term;
import edu.gartadex.go.term.RdfXmlGo_term;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public abstract class GoParser{
  /**
   * Byte codes picked by parse(byte) and matched in GoException. They mirror the first four
   * OntologyDefineType constants.
   */
  public static final byte OBO=0;
  public static final byte OBOXML=1;
  public static final byte RDFXML=2;
  public static final byte OWL=3;
  public static enum OntologyDefineType{ OBO, OBOXML, RDFXML, OWL, UNKNOWN};
  final static int defaultThreadNumber = 4;// default number of the threads
  final static int defaultPoolSize = 10000;
  File target; // file to be parsed
  int threadNumber; // maximum number of ontology reader
  int poolSize; // maximum size of pool of temporary data
  HashMap<String, GO_term> termMap = new HashMap<String, GO_term>(); // parsed terms keyed by id
  Vector<Object> dataPool =  new Vector<Object>(); // temporary data waiting for the adaptor threads
  HashMap<String, Thread> threadPool = new HashMap<String, Thread>(); // running adaptor threads keyed by name
  /**
   * Workers keep waiting for data while this is true. queueProcessed can report done only after it
   * becomes false.
   */
  boolean m_ParserActive  = true;

  public GoParser(String _target){
    this(_target,defaultThreadNumber,defaultPoolSize);
  }

  public GoParser(String _target,int _maxThreadNumber){
    this(_target,_maxThreadNumber,defaultPoolSize);
  }

  public GoParser(String _target,int _maxThreadNumber,int _maxPoolSize){
    this(new File(_target),_maxThreadNumber,_maxPoolSize);
  }
  
  public GoParser(File _target){
    this(_target, defaultThreadNumber, defaultPoolSize);
  }

  public GoParser(File _target, int _maxThreadNumber) {
    this(_target, _maxThreadNumber, defaultPoolSize);
  }

  public GoParser(File _target, int _maxThreadNumber, int _maxPoolSize){
    target = _target;
    threadNumber = _maxThreadNumber;
    poolSize = _maxPoolSize;
  }

  public HashMap<String, GO_term> getTermMap(){
    return termMap;
  }
  
  public abstract GO_term getGoTermById(String id);

  public abstract GO_term getGoTermById(int id);

  //parse target is abstract
  // goDefType selects the term class built from each pooled item
  protected void parse(byte goDefType){
    setParserActive();
    // Workers are named "0" to threadNumber-1, and each removes that same key from threadPool when
    // it exits.
    for(int i=0;i<threadNumber;i++){
      GoAdaptor adaptor=new GoAdaptor(this,String.valueOf(i),goDefType);
      adaptor.start();
      threadPool.put(String.valueOf(i),adaptor);
    }
    parseTarget();
    // Clearing the flag lets idle workers leave getDataFromPool with null and end their loops.
    setParsingComplete();

    while (threadActive() == true) {
      try {
        wait();
      } catch (Exception e) { }
    }
  }
  
  protected void parse(String idPatternStr, String idPrefixStr,
                       String connectStr, OntologyDefineType ontologyType){
    setParserActive();
    for(int i = 0; i < threadNumber; i++){
      GoAdaptor adaptor = new GoAdaptor(this, String.valueOf(i), idPatternStr, idPrefixStr,
                                        connectStr, ontologyType);
      adaptor.start();
      threadPool.put(String.valueOf(i), adaptor);
    }
    parseTarget();
    setParsingComplete();
    //wait the threadPool, avoid the data missed
    while(threadActive()){
      try{wait();}catch(Exception e){}
    }
  }
  
  protected abstract void parseTarget();

  /**
   * Hands each termTag element of the XML target to the pool as a Document of its own. An
   * unreadable or non-XML target adds nothing.
   */
  protected void addXmlTermsToPool(String termTag){
    try{
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // Parses the whole target into one DOM and collects the matching elements in document order.
      NodeList terms = builder.parse(target).getElementsByTagName(termTag);
      for(int i = 0; i < terms.getLength(); i++){
        Document term = builder.newDocument();
        // A deep import makes each pooled item a standalone Document, so workers never walk the
        // shared source tree.
        term.appendChild(term.importNode(terms.item(i), true));
        addDataToPool(term);
      }
    }catch(Exception e){
      System.out.println(e);
    }
  }
  
  protected synchronized boolean queueProcessed(){
    // Reports done only when production has ended and nothing is pooled. For example, a cleared
    // flag with 3 pooled items still gives false.
    if(parsingInProgress()|| dataPool.size() != 0 )
      return false; //incompleted
    else
      return true; //completed
  }
  
  protected synchronized boolean parsingInProgress(){
    return m_ParserActive;
  }
  
  protected synchronized void setParserActive(){
    m_ParserActive = true;
  }
  
  protected synchronized void setParsingComplete(){
    m_ParserActive = false;
  }

  protected synchronized void addDataToPool(Object data){
    dataPool.add(data);
    // When an add makes the pool exactly poolSize, the producer blocks on the monitor until a
    // notify, such as the one in getDataFromPool, wakes it. With the default of 10000, the 10000th
    // add waits.
    if(dataPool.size() == poolSize){
      try{ //wait the adaptors to process the data in this pool
        wait();
      }catch(InterruptedException e){
        System.out.println(e);
      }
    }
  }
 
  protected synchronized Object getDataFromPool(){
    Object data = null;
    // wait(100) releases the monitor, so the producer can add items while workers poll.
    while(parsingInProgress() && dataPool.size() == 0){
      try{wait(100);}catch(InterruptedException e){}//wait 100ms -- waiting the file parsing
    }
    //The parser completed and no data
    if(!parsingInProgress() && dataPool.size() == 0)
      return null;
    data = dataPool.remove(0);
    notify(); //activate the main thread
    return data;
  }
  
  /*Used by adaptors for the update of go graph namely termMap
   *
   */
  protected synchronized void addTermToMap(Object data,String idPatternStr, String idPrefixStr,
                                           String connectStr, OntologyDefineType ontologyType){
    // Runs under the parser lock, so term construction is serialized across workers and termMap
    // changes on one thread at a time. An item of the wrong type throws ClassCastException; its
    // stack trace is printed and the item is dropped. UNKNOWN produces no term.
    GO_term term = null;
    try{
      if(ontologyType == OntologyDefineType.OBO)
        term = new OBOGO_term(idPatternStr, idPrefixStr, connectStr, (HashMap)data);
      else if(ontologyType == OntologyDefineType.OBOXML)
        term = new OboXmlGo_term(idPatternStr, idPrefixStr, connectStr, (Document)data);
      else if(ontologyType == OntologyDefineType.RDFXML)
        term = new RdfXmlGo_term(idPatternStr, idPrefixStr, connectStr, (Document)data);
      else if(ontologyType == OntologyDefineType.OWL)
        term = new OwlGo_term(idPatternStr, idPrefixStr, connectStr, (Document)data);
      else
        term = null;
    }catch(Exception e){
      e.printStackTrace();
    }

    if (term != null) {
      // A later term with the same id replaces the earlier one.
      termMap.put(term.getId(), term);
    }
  }

  protected synchronized void addTermToMap(Object data,byte defType){
    GO_term term=null;
    try{
      // Same mapping as the enum overload, but keyed by byte code. Exceptions are swallowed, so a
      // bad item is skipped silently.
      switch(defType){
        case OBO:
          term=new OBOGO_term((HashMap)data);
          break;
        case OBOXML:
          term=new OboXmlGo_term((Document)data);
          break;
        case RDFXML:
          term=new RdfXmlGo_term((Document)data);
          break;
        case OWL:
          term=new OwlGo_term((Document)data);
          break;
        default:
          term=null;
          break;
      }
    }catch(Exception e){

    }
    if(term!=null)
      termMap.put(term.getId(),term);
  }

  protected synchronized void removeThread(String threadName){
    threadPool.remove(threadName);
  }

  protected synchronized boolean threadActive(){
    if(threadPool.size() > 0 )
      return true;
    else
      return false;
  }
}
