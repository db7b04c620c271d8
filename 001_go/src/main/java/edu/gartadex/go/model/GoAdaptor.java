package edu.gartadex.go.model;

import java.util.HashMap;

/**
 * Worker thread that drains the parser's pool until parsing is over and the pool is empty, then
 * unregisters itself.
 */
class GoAdaptor extends Thread {
    GoParser parser;

    HashMap map=new HashMap();
    String threadName;
    byte goDefType;
    public GoAdaptor(GoParser _parser, String _threadName,byte _goDefType) {
        parser = _parser;
        threadName = _threadName;
        goDefType=_goDefType;
    }

    public void run() {
        while (!parser.queueProcessed()) {
            Object data = parser.getDataFromPool();
            if (data != null) {
                parser.addTermToMap(data,goDefType);
            }
        }
        parser.removeThread(threadName);
    }
}
