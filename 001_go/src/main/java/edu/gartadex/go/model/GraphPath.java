package edu.gartadex.go.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org._3pq.jgrapht.edge.DirectedEdge;
import org._3pq.jgrapht.graph.SimpleDirectedGraph;

/**
 * Traversal helpers for a graph whose edges point from parent to child.
 */
public class GraphPath {
    
    //取得Node的所有祖先结点.
	public static HashSet getNodeAllParents(SimpleDirectedGraph graph,Object node){
		return getAviableNodes(graph,node,true);
	}

    //取得Node的所有后代结点.
	public static HashSet getNodeAllChildren(SimpleDirectedGraph graph,Object node){
		return getAviableNodes(graph,node,false);
	}

	public static Vector getNodeParents(SimpleDirectedGraph graph,Object node){
		return getDirectNodes(graph,node,true);
	}

	public static Vector getNodeChildren(SimpleDirectedGraph graph,Object node){
		return getDirectNodes(graph,node,false);
	}

    //取得Node的直接父结点或直接子结点.
    private static Vector getDirectNodes(SimpleDirectedGraph graph,Object node,boolean parent){
		Vector list=new Vector();
		List edgeList;
		if(parent){
	        edgeList=graph.incomingEdgesOf(node);
	        for(int i=0;i<edgeList.size();i++){
	        Object obj=((DirectedEdge)edgeList.get(i)).getSource();
	            list.add(obj);
	        }
             return list;
		}
		else{
			edgeList= graph.outgoingEdgesOf(node);
			for(int i=0;i<edgeList.size();i++){
			Object obj=((DirectedEdge)edgeList.get(i)).getTarget();
				list.add(obj);
			}
			   return list;
		}
    }

    /**
     * The graph must be acyclic. The recursion keeps no visited set, so a node reachable by
     * several paths is expanded once per path.
     */
    private static HashSet getAviableNodes(SimpleDirectedGraph graph,Object node,boolean parent){
		HashSet set=new HashSet();
		List edgeList;
		if(parent){
	        edgeList=graph.incomingEdgesOf(node);
	        for(int i=0;i<edgeList.size();i++){
	        Object obj=((DirectedEdge)edgeList.get(i)).getSource();
	            set.add(obj);
	            set.addAll(getAviableNodes(graph,obj,parent));
	        }
             return set;
		}
		else{
			edgeList= graph.outgoingEdgesOf(node);
			for(int i=0;i<edgeList.size();i++){
			Object obj=((DirectedEdge)edgeList.get(i)).getTarget();
				set.add(obj);
				set.addAll(getAviableNodes(graph,obj,parent));
			}
			   return set;
		}
    }


    //return the paths of obj1 and obj2 that pass through their common parents
    //returnd HashMap<commonObjs,pathArrays>
    public static HashMap getPath2Node(SimpleDirectedGraph graph,Object obj1, Object obj2){
        Vector pathVector=new Vector();
        HashSet p1Set=getNodeAllParents(graph,obj1);
        HashSet p2Set=getNodeAllParents(graph,obj2);
        //get p1Set and p2Set common parent set
        HashSet commonSet=getCommonElements(p1Set.toArray(),p2Set.toArray());

        //获得由obj1到commonSet途径的结点
        Object[][] path=getPath2Root(graph,obj1);
        for(int i=0;i<path.length;i++){
            for(int j=0;j<path[i].length;j++){
                if(commonSet.contains(path[i][j]))   {
                    pathVector.add(path[i]);
                    break;
                }
            }
        }

        //同样获得由obj2到commonSet的结点
        path=getPath2Root(graph,obj2);
        for(int i=0;i<path.length;i++){
            for(int j=0;j<path[i].length;j++){
                if(commonSet.contains(path[i][j]))   {
                    pathVector.add(path[i]);
                    break;
                }
            }
        }

        HashMap pathMap=new HashMap();
        pathMap.put(commonSet,pathVector.toArray());

        return pathMap;
    }

    /**
     * True when the terms are equal or obj2 is an ancestor or descendant of obj1. Siblings give
     * false.
     */
    public static boolean related(SimpleDirectedGraph graph,Object obj1,Object obj2){
        boolean related;
        if(obj1.equals(obj2))
            related=true;
        else{
            HashSet children=getNodeAllChildren(graph,obj1) ;
            HashSet parents=getNodeAllParents(graph,obj1);
            related=(children.contains(obj2)||parents.contains(obj2));
        }
        return related;
    }

    //构建一条从node到root的所有路径,返回为Array
    public static Object[][] getPath2Root(SimpleDirectedGraph graph,Object node) {
        Vector path=getPathVector(graph,node);
        return convertPahtVector2Array(path);
    }

    //沿单一父结点向上走,遇到多个父结点时对每个父结点递归,结果作为嵌套Vector附在末尾
    private static Vector getPathVector(SimpleDirectedGraph graph,Object obj){
        // Walks upward while a node has exactly one parent. If A's parent is B, B's parent is C,
        // and C has parents P and Q, the result is [A, B, C, [vector(P), vector(Q)]]. Reaching a
        // parentless node ends the walk with no nested Vector.
        Vector pathVector=new Vector();
        pathVector.add(obj);
        int pNumber=graph.inDegreeOf(obj);
        boolean finish=false;
        Object curObj=obj;
        while(pNumber<2){
            if(pNumber==0){
                finish=true;
                break;
            }
            curObj=((DirectedEdge)graph.incomingEdgesOf(curObj).get(0)).getSource();
            pathVector.add(curObj);
            pNumber=graph.inDegreeOf(curObj);
        }

        if(! finish){
            Object[] edges=graph.incomingEdgesOf(curObj).toArray();
            Vector _path=new Vector(pNumber);
            for(int i=0;i<edges.length;i++){
                Object source=((DirectedEdge)edges[i]).getSource();
                _path.add(getPathVector(graph,source));
            }
            pathVector.add(_path);
            return pathVector;
        }else{
            return pathVector;
        }
    }

    // G-1 begin from node;G-1 end with the element(node) which pathnumber is more than two
    // G-2 means the path-vector that element in the path-vector
    private static Object[][] convertPahtVector2Array(Vector fullPath){
        // Expands the nested vector into one array per root path, each starting at the node. With
        // prefix [A,B,C] and branches [P,R] and [Q], the result is [A,B,C,P,R] then [A,B,C,Q]:
        // longest first, equal lengths in discovery order.
        int size=fullPath.size();
        Object obj=fullPath.get(size-1);
        Object[][] pathArray;
        if (obj instanceof Vector){
            //分别获得G-1的每一条路径，G-1的路径前面是确切的
            Object[] prefixPath = new Object[size-1];
            for ( int i=0;i<size-1;i++)
            {
                prefixPath[i] = fullPath.get(i);
            }
            //获得G-2
            Vector curPath=(Vector)obj;

            //Map:keySize<==>value!,value为相同keySize的结点的集合
            HashMap map=new HashMap();
            Vector temp=new Vector();
            for (int i=0; i<curPath.size();i++)
            {
                //加入G-2中的每条路径,得到一条完整的路径
                Object[][] tempPath= convertPahtVector2Array((Vector)curPath.get(i));
                for ( int j=0;j<tempPath.length;j++ )
                {
                    Object[] swapPath=new Object[size-1+tempPath[j].length];
                    System.arraycopy(prefixPath,0,swapPath,0,size-1);
                    System.arraycopy(tempPath[j],0,swapPath,size-1,tempPath[j].length);
                    temp.add(swapPath);
                    Integer pathLength=new Integer(swapPath.length);
                    // map holds, per path length, a space-separated list of indexes into temp.
                    String indexStr=(map.get(pathLength)==null?String.valueOf(temp.size()-1):(map.get(pathLength)+" "+(temp.size()-1)));
                    map.put(pathLength,indexStr);
                }
            }

            pathArray=new Object[temp.size()][];

            //安层级对路径由深到浅(深->根)进行排序输出.
            Integer[] pathSize=new Integer[map.size()];
            map.keySet().toArray(pathSize);
            // Sorted ascending and read from the end, so the longest paths come first.
            Arrays.sort(pathSize);
            int flag=0;
            for (int i=0;i<pathSize.length;i++) {
                String[] str=((String)map.get(pathSize[pathSize.length-1-i])).split(" ");
                for(int j=0;j<str.length;j++){
                        pathArray[flag++] = (Object[])temp.get(Integer.parseInt(str[j]));
                }
            }
        }
        else{
          //得到G-1
           pathArray = new Object[1][size];
           fullPath.toArray(pathArray[0]);
        }
        return pathArray;
    }


    //统计路径中每个结点出现的次数,累加到map中
    public static void getCommonElements(Object[][] path,HashMap map){
        // Each node counts at most once per call, however many paths contain it. The map therefore
        // ends up counting the calls whose paths include the node.
        HashSet nodeSet=new HashSet();
        for(int i=0;i<path.length;i++){
            for(int j=0;j<path[i].length;j++){
                nodeSet.add(path[i][j]);
            }
        }
        Object[] nodes=nodeSet.toArray();
        for(int i=0;i<nodes.length;i++){
            int value=((map.get(nodes[i])==null)?0:((Integer)map.get(nodes[i])).intValue());
            map.put(nodes[i],new Integer(++value));
        }
    }

    /**
     * Set intersection, so duplicates collapse and order is lost.
     */
    public static HashSet getCommonElements(Object[] apath,Object[] bpath){
        HashSet set=new HashSet();
        HashSet commonSet=new HashSet();
        for(int i=0;i<apath.length;i++){
            set.add(apath[i]);
        }
        for(int i=0;i<bpath.length;i++){
            if(set.contains(bpath[i]))
               commonSet.add(bpath[i]);
        }
        return commonSet;
    }  
}
