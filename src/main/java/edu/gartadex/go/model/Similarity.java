package edu.gartadex.go.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org._3pq.jgrapht.graph.SimpleDirectedGraph;

/**
 * <p>Description: Use this model to evaluate the similarity between any two GO terms</p>
 */
public class Similarity {
  public static final byte CAO = 0;
  public static final byte LIN = 1;
  public static final byte RESNIK = 2;
  public static final byte ZZL = 3;
  public static final byte oldZZL = 4;

  /**
   * Returns 0 when the two terms' first paths end at different roots or the method code is
   * unknown. Every path from getPath2Root ends at the root, and each term needs at least one
   * non-empty path.
   */
  public static float evaluate(GoGraphModel model, Object term1, Object term2, byte method){
    float rootNumber = 0;
    SimpleDirectedGraph graph = model.getGraph();
    Object[][] path1 = GraphPath.getPath2Root(graph, term1);
    Object[][] path2 = GraphPath.getPath2Root(graph, term2);
    if(sameRoot(path1, path2)){
      // The root's count from the root map, plus one, is the denominator for every probability
      // below.
      rootNumber = ((Integer)model.getRootVertexesMap().get(path1[0][path1[0].length - 1])).floatValue() + 1;
      // Holds a path index into path2 and a position in that path, never an index into path1.
      int[] index = findLatestCommonAncestor(path1, path2, graph);
      switch(method){
        case CAO: return cao(path1, path2, graph, term1, term2, rootNumber);
        case LIN: return lin(graph, path2[index[0]][index[1]], term1, term2, rootNumber);
        // Resnik uses only the ancestor: p = (descendants + 1) / rootNumber and the score is -ln
        // p. For example, 9 descendants with rootNumber 100 gives -ln 0.1, about 2.30.
        case RESNIK: return (float)(-Math.log((GraphPath.getNodeAllChildren(graph, path2[index[0]][index[1]]).size() + 1) / rootNumber));
        case ZZL: return zzl(path1, path2, index[0], index[1]);
        case oldZZL: return oldZZL(path1, path2);
      }
    }
    return 0;
  }

  /**
   * Compares only the longest paths of each term. Ties are all tried, and the longest shared run
   * counted from the root end wins.
   */
  private static float oldZZL(Object[][] path1, Object[][] path2){
    Vector v1 = new Vector();
    int pathSize = 0;
    for(int i = 0; i < path1.length; i++){
      if(pathSize < path1[i].length){
        v1.clear();
        v1.add(new Integer(i));
        pathSize = path1[i].length;
      }else if(pathSize == path1[i].length){
        v1.add(new Integer(i));
      }
    }
    Vector v2 = new Vector();
    pathSize = 0;
    for(int i = 0; i < path2.length; i++){
      if(pathSize < path2[i].length){
        v2.clear();
        v2.add(new Integer(i));
        pathSize = path2[i].length;
      }else if(pathSize == path2[i].length){
        v2.add(new Integer(i));
      }
    }
    pathSize = 0;
    for(int i = 0; i < v1.size(); i++){
      int m = ((Integer)v1.get(i)).intValue();
      for(int j = 0; j < v2.size(); j++){
        int n = ((Integer)v2.get(j)).intValue();
        int equalSize = 0;
        // Walks both paths backwards from the root and stops at the first mismatch, so only an
        // unbroken shared tail counts.
        for(int x = (path1[m].length - 1), y = (path2[n].length - 1); (x > -1) && (y > -1); x--, y--){
          if(path1[m][x].equals(path2[n][y])){
            equalSize++;
          }else{
            break;
          }
        }
        pathSize = (pathSize < equalSize) ? equalSize : pathSize;
      }
    }
    // Each length weighs 0.5 / 2^(length - 1). Path lengths 4 and 3 with 2 shared nodes give 2 *
    // 0.25 - 0.0625 - 0.125 = 0.3125.
    float cn1 = (float)(0.5 / Math.pow(2, path1[((Integer)v1.get(0)).intValue()].length - 1));
    float cn2 = (float)(0.5 / Math.pow(2, path2[((Integer)v2.get(0)).intValue()].length - 1));
    float comCn = (float)(0.5 / Math.pow(2, pathSize - 1));
    return 2 * comCn - cn1 - cn2;
  }

  private static float zzl(Object[][] path1, Object[][] path2, int ancestorPath, int ancestorPosition){
    // Nodes from the ancestor to the root inclusive in path2's chosen path. A length of 5 with the
    // ancestor at position 2 gives 3.
    int subPathLength2 = path2[ancestorPath].length - ancestorPosition;
    HashMap path1Map = new HashMap(); //path index in path1 -> position of the common ancestor in that path
    for(int i = 0; i < path1.length; i++){
      // A path1 path can hold the ancestor at the same distance from the root only at this
      // position. Shorter paths give a negative m and are skipped.
      int m = path1[i].length - subPathLength2;
      if((m > -1) && (path1[i][m].equals(path2[ancestorPath][ancestorPosition]))){
        path1Map.put(new Integer(i), new Integer(m));
      }
    }
    Object[] o = path1Map.keySet().toArray();
    int[] path1Index = new int[o.length];
    for(int i = 0; i < path1Index.length; i++){
      path1Index[i] = ((Integer)o[i]).intValue();
      boolean tag = true;
      // The whole tail from the ancestor to the root must match, not just the ancestor itself.
      for(int x = ((Integer)path1Map.get(o[i])).intValue(), y = ancestorPosition; x < path1[path1Index[i]].length &&
          y < path2[ancestorPath].length; x++, y++){
        if(!path1[path1Index[i]][x].equals(path2[ancestorPath][y])){
          tag = false;
          break;
        }
      }
      if(!tag){
        path1Index[i] = -1;
      }
    }
    int commonPathIndex = -1;
    int pathSize = 0;
    for(int i = 0; i < path1Index.length; i++){
      if(path1Index[i] > -1){
        // The longest matching path1 path wins. Among equal lengths, the first one in key-set
        // order stays.
        if(pathSize < path1[path1Index[i]].length){
          pathSize = path1[path1Index[i]].length;
          commonPathIndex = path1Index[i];
        }
      }
    }
    // Reached when no path1 path shares the ancestor's full route to the root.
    if(commonPathIndex < 0){
      System.out.println("Error!");
      return 0;
    }
    float cn1 = (float)(0.5 / Math.pow(2, path1[commonPathIndex].length - 1));
    float cn2 = (float)(0.5 / Math.pow(2, path2[ancestorPath].length - 1));
    float comCn = (float)(0.5 / Math.pow(2, subPathLength2 - 1));
    return 2 * comCn - cn1 - cn2;
  }

  /**
   * To evaluate the similarity of two terms under the same root.
   * With p(t) = (# of descendants of t + 1) / rootChildrenNum:
   * Similarity = 2 * log(p(ancestor)) / (log(p(term1)) + log(p(term2)))
   * @param graph SimpleDirectedGraph
   * @param ancestor Object
   * @param term1 Object
   * @param term2 Object
   * @param rootChildrenNum float
   * @return float
   */
  private static float lin(SimpleDirectedGraph graph, Object ancestor, Object term1, Object term2, float rootChildrenNum){
    // Natural logs of p. This is float arithmetic, so a zero denominator gives NaN or infinity
    // rather than an exception.
    float iAncestor = (float)Math.log((GraphPath.getNodeAllChildren(graph, ancestor).size() + 1) / rootChildrenNum);
    float iTerm1 = (float)Math.log((GraphPath.getNodeAllChildren(graph, term1).size() + 1) / rootChildrenNum);
    float iTerm2 = (float)Math.log((GraphPath.getNodeAllChildren(graph, term2).size() + 1) / rootChildrenNum);
    return 2 * iAncestor / (iTerm1 + iTerm2);
  }

  /**
   * Cao's method to evaluate the similarity of two terms.
   * Set t1 ends up holding the ancestors not shared by both terms, set t2 the shared ones.
   * IC(t1, t2) = sum(info(t2)) / (sum(info(t1)) + sum(info(t2)))
   * @param path1 Object[][]
   * @param path2 Object[][]
   * @param graph SimpleDirectedGraph
   * @param term1 Object
   * @param term2 Object
   * @param rootChildrenNum float
   * @return float
   */
  private static float cao(Object[][] path1, Object[][] path2, SimpleDirectedGraph graph, Object term1, Object term2, float rootChildrenNum){
    final int t1 = 0;
    final int t2 = 1;
    HashSet[] t = new HashSet[]{new HashSet(), new HashSet()};
    HashSet same = new HashSet();
    for(int i = 0; i < path1.length; i++){
      for(int j = 0; j < path1[i].length; j++){
        t[t1].add(path1[i][j]);
      }
    }
    for(int i = 0; i < path2.length; i++){
      for(int j = 0; j < path2[i].length; j++){
        t[t2].add(path2[i][j]);
      }
    }
    /** get the different vertexes between set t1 and set t2 */
    Object[] o = t[t1].toArray();
    // The intersection must be collected before the sets are rewritten below.
    for(int i = 0; i < o.length; i++){
      if(t[t2].contains(o[i])){
        same.add(o[i]);
      }
    }
    // Union minus intersection leaves the nodes found on only one side's paths, and t[t2] then
    // becomes the shared set. Every path includes the term itself and the root.
    t[t1].addAll(t[t2]);
    t[t1].removeAll(same);
    t[t2] = same;

    /** calculate the information value of set t1 and set t2 */
    float[] info = new float[]{0, 0};
    for(int i = 0; i < t.length; i++){
      o = t[i].toArray();
      for(int j = 0; j < o.length; j++){
        // A node whose descendant count plus one equals rootChildrenNum adds 0 to the sum.
        float m = (GraphPath.getNodeAllChildren(graph, o[j]).size() + 1) / rootChildrenNum;
        info[i] = info[i] + (float)(-Math.log(m));
      }
    }
    // For example, shared info 3.0 and unshared info 1.0 give 0.75.
    return info[t2] / (info[t1] + info[t2]);
  }

  /**
   * Compares only the last vertex of each term's first path.
   */
  private static boolean sameRoot(Object[][] path1, Object[][] path2){
    return path1[0][path1[0].length - 1].equals(path2[0][path2[0].length - 1]);
  }

  /**
   * return the index of vertex in the two paths
   *
   * @param path1 Object[][]
   * @param path2 Object[][]
   * @param graph SimpleDirectedGraph
   * @return int[] two elements
   */
  private static int[] findLatestCommonAncestor(Object[][] path1, Object[][] path2, SimpleDirectedGraph graph){
    if(!sameRoot(path1, path2)){
      return null;
    }
    HashMap path2MapPath1 = new HashMap();
    HashSet containNodes = new HashSet();
    for(int i = 0; i < path1.length; i++){
      for(int j = 0; j < path1[i].length; j++){
        containNodes.add(path1[i][j]);
      }
    }
    for(int i = 0; i < path2.length; i++){
      // Scans from the root toward the term, and the last put wins. The stored position is
      // therefore the common node nearest term2 on that path, even when the nodes between are not
      // shared.
      for(int j = (path2[i].length - 1); j > -1; j--){
        if(containNodes.contains(path2[i][j])){
          path2MapPath1.put(new Integer(i), new Integer(j));
        }
      }
    }
    Object[] o = path2MapPath1.keySet().toArray();
    int pathLength = 0;
    Vector vIndex = new Vector();
    for(int i = 0; i < o.length; i++){
      // Counts the nodes from that common node to the root inclusive. The largest count marks the
      // deepest common ancestor, and all ties are kept.
      int m = path2[((Integer)o[i]).intValue()].length - ((Integer)path2MapPath1.get(o[i])).intValue();
      if(pathLength < m){
        vIndex.clear();
        vIndex.add(o[i]);
        pathLength = m;
      }else if(pathLength == m){
        vIndex.add(o[i]);
      }
    }
    // The pairs are flattened as path, position, path, position, and so on.
    int[] index = new int[vIndex.size() * 2];
    o = vIndex.toArray();
    for(int i = 0; i < index.length; i += 2){
      index[i] = ((Integer)o[i / 2]).intValue();
      index[i + 1] = ((Integer)path2MapPath1.get(o[i / 2])).intValue();
    }
    return getMaxInformationIndexes(path2, index, graph);
  }

  /**
   * get the max information of two maximum length common path
   * @param path2 Object[][]
   * @param index int[]
   * @param graph SimpleDirectedGraph
   * @return int[] two elements
   */
  private static int[] getMaxInformationIndexes(Object[][] path2, int[] index, SimpleDirectedGraph graph){
    float information = Float.MAX_VALUE;
    int[] returnIndex = new int[]{-1, -1};
    for(int i = 0; i < index.length; i += 2){
      // Prefers the candidate with the fewest descendants, which carries the most information, and
      // on equal counts the one on the longer path2 path. The first candidate is always taken.
      int infor = GraphPath.getNodeAllChildren(graph, path2[index[i]][index[i + 1]]).size() + 1;
      if(infor < information){
        returnIndex[0] = index[i];
        returnIndex[1] = index[i + 1];
        information = infor;
      }else{
        if(information == infor){
          if(path2[returnIndex[0]].length < path2[index[i]].length){
            returnIndex[0] = index[i];
            returnIndex[1] = index[i + 1];
          }
        }
      }
    }
    return returnIndex;
  }


}
