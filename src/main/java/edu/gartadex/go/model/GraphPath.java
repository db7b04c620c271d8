/*
 * Static queries over a jgrapht SimpleDirectedGraph, in which the source of an incoming edge is a
 * node's parent and the target of an outgoing edge is its child. Ancestor and descendant sets come
 * from plain recursion over edges, so the graph must be acyclic. getPath2Root lists every route
 * from a node up to parentless nodes. getPathVector builds a nested vector that branches at each
 * node with several parents, and convertPathVector2Array flattens it into one array per route,
 * longest first. getPath2Node and the getCommonElements overloads combine these sets and paths to
 * find shared ancestors.
 */
package edu.gartadex.go.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org._3pq.jgrapht.edge.DirectedEdge;
import org._3pq.jgrapht.graph.SimpleDirectedGraph;

public class GraphPath {

  //取得Node的所有祖先结点.
  public static HashSet getNodeAllParents(SimpleDirectedGraph graph,Object node){
    return getUpperSubNodes(graph,node);
  }

  //取得Node的所有后代结点.
  public static HashSet getNodeAllChildren(SimpleDirectedGraph graph,Object node){
    return getLowerSubNodes(graph,node);
  }

  /**
   * Returns only direct neighbours, in the order the graph lists the edges.
   */
  public static Vector<Object> getNodeParents(SimpleDirectedGraph graph, Object node){
    return getDirectNodes(graph, node, true);
  }
  
  public static Vector<Object> getNodeChildren(SimpleDirectedGraph graph, Object node){
    return getDirectNodes(graph, node, false);
  }
  
  private static Vector<Object> getDirectNodes(SimpleDirectedGraph graph, Object node, boolean parent){
    Vector<Object> list = new Vector<Object>();
    if(parent){
      List edgeList = graph.incomingEdgesOf(node);
      for(int i = 0; i < edgeList.size(); i++){
        Object obj = ((DirectedEdge)edgeList.get(i)).getSource();
        list.add(obj);
      }
      return list;
    }else{
      List edgeList = graph.outgoingEdgesOf(node);
      for(int i = 0; i < edgeList.size(); i++){
        Object obj = ((DirectedEdge)edgeList.get(i)).getTarget();
        list.add(obj);
      }
      return list;
    } 
  }

  /**
   * Depth-first over outgoing edges with no visited set, so a node reachable by several routes is
   * expanded each time. For example, with A->B, B->C and A->C, C is reached twice but stored once,
   * giving {B, C}. The start node is not included.
   */
  public static HashSet<Object> getLowerSubNodes(SimpleDirectedGraph graph, Object node){
    HashSet<Object> set = new HashSet<Object>();
    List edgeList = graph.outgoingEdgesOf(node);
    for(int i = 0; i < edgeList.size(); i++){
      Object obj = ((DirectedEdge)edgeList.get(i)).getTarget();
      set.add(obj);
      set.addAll(getLowerSubNodes(graph, obj));
    }
    return set;
  }
  
  /**
   * Mirror of getLowerSubNodes over incoming edges: it returns all ancestors, without the start
   * node.
   */
  public static HashSet<Object> getUpperSubNodes(SimpleDirectedGraph graph, Object node){
    HashSet<Object> set = new HashSet<Object>();
    List edgeList = graph.incomingEdgesOf(node);
    for(int i = 0; i < edgeList.size(); i++){
      Object obj = ((DirectedEdge)edgeList.get(i)).getSource();
      set.add(obj);
      set.addAll(getUpperSubNodes(graph, obj));
    }
    return set;
  }
  
  /**
   * 
   * @param graph
   * @param obj1
   * @param obj2
   * @return A hashmap: key  --a hashset for common nodes in the two pathes,
   * value -- the two pathes array
   */
  public static HashMap getPath2Node(SimpleDirectedGraph graph, Object obj1, Object obj2){
    Vector<Object> pathVector = new Vector<Object>();
    // Ancestor sets exclude obj1 and obj2 themselves, so commonSet holds only shared ancestors.
    HashSet<Object> p1Set = GraphPath.getUpperSubNodes(graph, obj1);
    HashSet<Object> p2Set = GraphPath.getUpperSubNodes(graph, obj2);
    HashSet<Object> commonSet = GraphPath.getCommonElements(p1Set.toArray(), p2Set.toArray());
    Object[][] path =  GraphPath.getPath2Root(graph, obj1);
    // Keeps each root path of obj1 that passes through a shared ancestor. The break stops a path
    // from being added twice.
    for(int i = 0; i < path.length; i++){
      for(int j = 0; j < path[i].length; j++){
        if(commonSet.contains(path[i][j])){
          pathVector.add(path[i]);
          break;
        }
      }
    }
    path =  GraphPath.getPath2Root(graph, obj2);
    for(int i = 0; i < path.length; i++){
      for(int j = 0; j < path[i].length; j++){
        if(commonSet.contains(path[i][j])){
          pathVector.add(path[i]);
          break;
        }
      }
    }
    HashMap<HashSet<Object>, Object[]> pathMap = new HashMap<HashSet<Object>, Object[]>();
    // The result always has exactly one entry, and obj1's kept paths come before obj2's in the
    // value array.
    pathMap.put(commonSet, pathVector.toArray());
    return pathMap;
  }
  
  public static boolean related(SimpleDirectedGraph graph, Object obj1, Object obj2){
    // Related means equal to obj1, or a descendant or ancestor of it. Siblings and cousins give
    // false.
    if(obj1.equals(obj2))
      return true;
    else{
      HashSet<Object> children = GraphPath.getLowerSubNodes(graph, obj1);
      HashSet<Object> parents = GraphPath.getUpperSubNodes(graph, obj1);
      if(children.contains(obj2) || parents.contains(obj2))
        return true;
      else  
        return false;
    }
  }
  
  public static Object[][] getPath2Root(SimpleDirectedGraph graph, Object node){
    Vector<Object> path = getPathVector(graph, node);
    return convertPathVector2Array(path);
  }

  /**
   * Climbs chains of single-parent nodes, appending each node. At a parentless node it returns the
   * flat vector. At a node with two or more parents it appends, as the last element, a vector with
   * one recursive path vector per parent. For example, if X has parent Y and Y has roots P and Q
   * as parents, the result is [X, Y, [[P], [Q]]].
   */
  private static Vector<Object> getPathVector(SimpleDirectedGraph graph, Object obj){
    //a temporary vector for storing the nodes in the path
    Vector<Object> pathVector = new Vector<Object>();
    pathVector.add(obj);
    //get the indegree (number of parents) of the child node
    int pNumber = graph.inDegreeOf(obj);
    boolean finish = false;
    Object curObj = obj;
    while(pNumber < 2 ){
      //reach to the root, recursion exist
      if(pNumber == 0){
        finish = true;
        break;
      }
      curObj = ((DirectedEdge)graph.incomingEdgesOf(curObj).get(0)).getSource();
      pathVector.add(curObj);
      pNumber = graph.inDegreeOf(curObj);
    }
    
    if(!finish){
      Object[] edges = graph.incomingEdgesOf(curObj).toArray();
      Vector<Vector<Object>> _path = new Vector<Vector<Object>>(pNumber);
      for (int i = 0; i < edges.length; i++) {
        Object source = ((DirectedEdge) edges[i]).getSource();
        _path.add(getPathVector(graph, source));
      }
      pathVector.add(_path);
      return pathVector;
    }else
      return pathVector;
  }
  
  /**
   * A trailing Vector marks a branch. The nodes before it form a prefix, and each branch is
   * flattened recursively and given that prefix. map stores, for each full path length, the
   * space-separated indices of those paths in temp. Lengths are sorted ascending but read from the
   * largest, so longer paths come first and paths of equal length keep their insertion order. For
   * [X, Y, [[P], [Q]]], map is {3: "0 1"} and the rows are [X, Y, P] and [X, Y, Q].
   */
  private static Object[][] convertPathVector2Array(Vector<Object> fullPath){
    int size = fullPath.size();
    Object obj = fullPath.get(size - 1);
    Object[][] pathArray;
    if(obj instanceof Vector){
      Object[] prefixPath = new Object[size - 1];
      for(int i = 0; i <  size - 1; i++)
        prefixPath[i] = fullPath.get(i);
      Vector<Vector<Object>> curPath = (Vector<Vector<Object>>)obj;
      //According to the pathSize, sort the pathes
      HashMap<Integer, String> map = new HashMap<Integer, String>();
      Vector<Object[]> temp = new Vector<Object[]>();
      for(int i = 0; i < curPath.size(); i++){
        Object[][] tempPath = convertPathVector2Array(curPath.get(i));
        for (int j = 0; j < tempPath.length; j++) {
          //construct the full path
          Object[] swapPath = new Object[size - 1 + tempPath[j].length];
          System.arraycopy(prefixPath, 0, swapPath, 0, size-1);
          System.arraycopy(tempPath[j], 0, swapPath, size - 1, tempPath[j].length);
          temp.add(swapPath);
          Integer pathLength = new Integer(swapPath.length);
          String indexStr = map.get(pathLength) == null?String.valueOf(temp.size()-1):map.get(pathLength)
          + " " + (temp.size() - 1);
          map.put(pathLength, indexStr);
        }
      }

      pathArray = new Object[temp.size()][];
      Integer[] pathSize = new Integer[map.size()];
      (map.keySet()).toArray(pathSize);
      Arrays.sort(pathSize);
      int flag = 0;
      for(int i = 0; i < pathSize.length; i++){
        String[] str = map.get(pathSize[pathSize.length - 1 - i]).split(" ");
        for(int j = 0; j < str.length; j++){
          pathArray[flag++] = temp.get(Integer.parseInt(str[j]));
        }
      }
      
    }else{
      // With no branch, the vector is already one complete path.
      pathArray = new Object[1][size];
      fullPath.toArray(pathArray[0]);
    }
    
    return pathArray;
  }
  
  /*
   * Counts, for each node occurring in the given paths, one more occurrence in the map
   */
  public static void getCommonElements(Object[][] path, HashMap<Object, Integer> map){
    // Deduplicating first means each call adds at most one to a node, however many of the paths
    // contain it. Calling this once per term therefore counts how many terms have paths reaching
    // each node.
    HashSet<Object> nodeSet = new HashSet<Object>();
    for(int i = 0; i < path.length; i++){
      for(int j = 0; j < path[i].length; j++){
        nodeSet.add(path[i][j]);
      }
    }
    
    Object[] nodes = nodeSet.toArray();
    for (int i = 0; i < nodes.length; i++) {
      int value = (map.get(nodes[i]) == null) ? 0 : map.get(nodes[i]).intValue();
      map.put(nodes[i], new Integer(++value));
    }  
  }

  /**
   * Returns the elements of bpath that also occur in apath, compared by equals and hashCode. The
   * set is empty if either array is empty.
   */
  public static HashSet<Object> getCommonElements(Object[] apath, Object[] bpath){
    HashSet<Object> set = new HashSet<Object>();
    HashSet<Object> commonSet = new HashSet<Object>();
    for(int i = 0; i < apath.length; i++){
      set.add(apath[i]);
    }
    for(int i = 0; i < bpath.length; i++){
      if(set.contains(bpath[i]))
        commonSet.add(bpath[i]);
    }
    return commonSet;
  }
}
