/*
 * Directed graph edge that also carries a relation label, stored unchanged and returned by
 * getRelation.
 */
package edu.gartadex.go.model;

import org._3pq.jgrapht.edge.DirectedEdge;

public class OntologyEdge extends DirectedEdge{
  private static final long serialVersionUID = 1L;
  String relation;

  public OntologyEdge(Object sourceObj, Object targetObj, String _relation){
    super (sourceObj, targetObj);
    relation =  _relation;
  }
  
  public String getRelation(){
    return relation;
  }
}
