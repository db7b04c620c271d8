package edu.gartadex.go.model;

import java.util.HashMap;

class GoAdaptor extends Thread{
  String idPatternStr;
  String idPrefixStr;
  String connectStr;
  GoParser parser;
  HashMap map = new HashMap();
  String threadName;
  GoParser.OntologyDefineType ontologyType;
  
  public GoAdaptor(GoParser _parser, String _threadName, String _idPatternStr, String _idPrefixStr,
                               String _connectStr, GoParser.OntologyDefineType _ontologyType){
    parser = _parser;
    threadName = _threadName;
    idPatternStr = _idPatternStr;
    idPrefixStr = _idPrefixStr;
    connectStr = _connectStr;
    ontologyType =  _ontologyType;
  }
  
  /**
   * Drains the parser's pool until parsing is marked complete and the pool is empty. A null from
   * the pool means nothing was left, so it is skipped.
   */
  public void run(){
    while(!parser.queueProcessed()){
      Object data = parser.getDataFromPool();
      if(data != null){
        parser.addTermToMap(data, idPatternStr, idPrefixStr, connectStr,  ontologyType);
      }
    }

    // Deregistering lets parse() see that this adaptor has finished.
    parser.removeThread(threadName);
  }
}
