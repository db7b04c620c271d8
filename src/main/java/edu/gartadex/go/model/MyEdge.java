/*
 * A directed edge between two objects that adds nothing to DirectedEdge.
 */
package edu.gartadex.go.model;

import org._3pq.jgrapht.edge.DirectedEdge;

public class MyEdge extends DirectedEdge{

	public MyEdge(Object sourceObj, Object targetObj) {
        super(sourceObj,targetObj);
     }
}
