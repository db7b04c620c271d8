package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;
import edu.gartadex.go.term.OBOGO_term;
import edu.gartadex.go.term.OboXmlGo_term;
import edu.gartadex.go.term.OwlGo_term;
import edu.gartadex.go.term.RdfXmlGo_term;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Producer/consumer: parseTarget fills dataPool on the calling thread while threadNumber GoAdaptor
 * workers turn items into terms in termMap. Pool and flag state are guarded by this object's
 * monitor.
 */
public abstract class GoParser {
    public static final byte OBO=0;
    public static final byte OBOXML=1;
    public static final byte RDFXML=2;
    public static final byte OWL=3;

    final static int defaultThreadNumber=4;
    final static int defaultPoolSize=10000;

    String target;
    int threadNumber;
    int poolSize;


    HashMap termMap=new HashMap();
    Vector dataPool=new Vector();
    HashMap threadPool = new HashMap();


    boolean m_ParserActive = true;

    public GoParser(String _target){
        this(_target,defaultThreadNumber,defaultPoolSize);

    }


    public GoParser(String _target,int _maxThreadNumber){
        this(_target,_maxThreadNumber,defaultPoolSize);

    }

    public GoParser(String _target,int _maxThreadNumber,int _maxPoolSize){
        target=_target;
        threadNumber=_maxThreadNumber;
        poolSize=_maxPoolSize;
    }

    public HashMap getTermMap(){
        return termMap;
    }


    public abstract GO_term getGoTermById(String id);




    //parse target is abstract
    // goDefType selects the term class built from each pooled item

    protected void parse(byte goDefType){
        // The flag is set before the workers start, so none of them sees a finished, empty pool
        // and exits at once.
        setParserActive();
        for(int i=0;i<threadNumber;i++){
            GoAdaptor adaptor=new GoAdaptor(this,String.valueOf(i),goDefType);
            adaptor.start();
            threadPool.put(String.valueOf(i),adaptor);
        }
        parseTarget();
        setParsingComplete();

        while (threadActive() == true) {
            try {
                wait();
            } catch (Exception e) { }
        }
    }

    protected abstract void parseTarget();


    protected synchronized boolean queueProcessed() {
        return !parsingInProgress()&&dataPool.size()==0;
    }

    protected synchronized boolean parsingInProgress(){
        return m_ParserActive;
    }

    protected synchronized void setParserActive(){
        m_ParserActive = true;
    }

    protected synchronized void setParsingComplete() {
        m_ParserActive = false;
    }


    protected synchronized void addDataToPool(Object data) {
        dataPool.add(data);
        // Back-pressure: when the pool reaches poolSize, the producer blocks until getDataFromPool
        // removes an item and calls notify.
        if(dataPool.size()==poolSize){
            try {
              wait();
            }catch (InterruptedException e) {
              System.out.println(e);
            }
        }
    }

    protected synchronized Object getDataFromPool() {
        Object data=null;
        // This is a timed wait because setParsingComplete does not notify, so idle workers poll
        // the flag.
        while (parsingInProgress() && dataPool.size()==0) {
            try {
              wait(100);
            }
            catch (InterruptedException ie) {
            }
        }
        // null means parsing has finished and nothing is left.
        if(!parsingInProgress()&&dataPool.size()==0){
            return null;
        }
        data = dataPool.remove(0);
        notify();
        return data;
    }

    /**
     * An exception from a term constructor is swallowed, so that entry is left out. A later term
     * with the same id replaces an earlier one.
     */
    protected synchronized void addTermToMap(Object data,byte defType){
        GO_term term=null;
        try{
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

    

    protected synchronized void removeThread(String threadName) {
        threadPool.remove(threadName);
    }

    protected synchronized boolean threadActive() {
        return threadPool.size() >0;
    }

}
