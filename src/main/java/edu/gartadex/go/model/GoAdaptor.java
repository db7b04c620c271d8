/*
 * Worker thread that keeps pulling items from its GoParser's pool and passes each to one of the
 * parser's addTermToMap overloads, chosen by which constructor set it up. When the parser reports
 * the queue processed, the thread removes its name from the parser's thread registry.
 */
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
  byte goDefType;

  public GoAdaptor(GoParser _parser, String _threadName,byte _goDefType) {
    parser = _parser;
    threadName = _threadName;
    goDefType=_goDefType;
  }
  
  public GoAdaptor(GoParser _parser, String _threadName, String _idPatternStr, String _idPrefixStr,
                               String _connectStr, GoParser.OntologyDefineType _ontologyType){
    parser = _parser;
    threadName = _threadName;
    idPatternStr = _idPatternStr;
    idPrefixStr = _idPrefixStr;
    connectStr = _connectStr;
    ontologyType =  _ontologyType;
  }
  
  public void run(){
    // getDataFromPool can return null once parsing has finished with an empty pool, which is why
    // each branch below checks for null.
    while(!parser.queueProcessed()){
      Object data = parser.getDataFromPool();
      // ontologyType is set only by the constructor that parse(String, ...) uses.
      if(data != null && ontologyType != null){
        parser.addTermToMap(data, idPatternStr, idPrefixStr, connectStr,  ontologyType);
      }else if(data != null){
        parser.addTermToMap(data,goDefType);
      }
    }

    parser.removeThread(threadName);
  }
}
