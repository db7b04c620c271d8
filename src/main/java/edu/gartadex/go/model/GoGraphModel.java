/*
 * Builds a directed ontology graph from a map of GO_term objects, with one edge from each is_a or
 * part_of parent to its child, so incoming edges lead to parents and outgoing edges lead to
 * children. The constructor builds the graph, records the three root terms with their descendant
 * counts, and then removes non-root vertices that have no parents. The query and subgraph methods
 * all read that same graph, mostly through GraphPath and Similarity. The static loaders pick a
 * parser by format and return its term map, or throw GoException when nothing usable loads.
 */
package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org._3pq.jgrapht.graph.SimpleDirectedGraph;

public class GoGraphModel {
	/**
	 * Root ids for biological process, cellular component and molecular function; the constructor
	 * also looks each one up without its three-character prefix.
	 */
	private final String[] rootKeys = {"GO:0008150", "GO:0005575", "GO:0003674"};
	
	/**
	 * Holds each root term mapped to its descendant count; removeObsolete reads it, so it must be
	 * filled first.
	 */
	private HashMap rootVertexesMap;//储存GO树的根
	private HashSet obsoleteSet;//废弃的GO号
    private SimpleDirectedGraph graph;//有向图
    
	//构造函数
	public GoGraphModel(HashMap map) throws GoException {
		//创建GO有向图
		graph = init(map);
		//获取去当前GO有向图的根结点
		rootVertexesMap = new HashMap();
		for (int i = 0; i < rootKeys.length; i++) {
			// A map loaded by id pattern keys the roots by their node ids, such as "0008150".
			Object root = map.containsKey(rootKeys[i]) ? map.get(rootKeys[i]) : map.get(rootKeys[i].substring(3));
			// A missing root is only logged with the map size, and construction continues.
			if(root==null){
				System.out.println(rootKeys[i] + "\t**\t"+ map.size());
			}			
			//key为根结点的go对象,value为该本体中根结点的所有子结点个数
			rootVertexesMap.put(root, new Integer(GraphPath.getNodeAllChildren(graph, root).size()));
		}
		//删除废弃的GO号对应的结点
		obsoleteSet = removeObsolete();
	}

	private SimpleDirectedGraph init(HashMap goMap) throws GoException {
		// Every vertex is added before any edge, because an edge can only join vertices already in
		// the graph.
		SimpleDirectedGraph g = new SimpleDirectedGraph();
		GO_term targetTerm = null;
		GO_term sourceTerm = null;
		try { 
			// g.addallverties
			Object[] nodes = goMap.values().toArray();//go对象
			for (int i = 0; i < nodes.length; i++) {
				g.addVertex(nodes[i]);//添加结点
			}
			// g.addalledges
			for (int i = 0; i < nodes.length; i++) {
				targetTerm = (GO_term) nodes[i];
				Vector parents = targetTerm.getIs_a();
				if (parents != null) {
					for (int j = 0; j < parents.size(); j++) {
						// The source is the parent term found by id in the same map, and the
						// target is the child being scanned.
						sourceTerm = (GO_term) goMap.get(parents.get(j));
						g.addEdge(new OntologyEdge(sourceTerm, targetTerm, "is_a"));
					}
				}
				parents = targetTerm.getPart_of();
				if (parents != null) {
					for (int j = 0; j < parents.size(); j++) {
						sourceTerm = (GO_term) goMap.get(parents.get(j));
						g.addEdge(new OntologyEdge(sourceTerm, targetTerm, "part_of"));
					}
				}
			}
			return g;
		} catch (Exception e) {
			System.out.println("The problems exists in!"
					+ targetTerm + "**" + sourceTerm+"\n"+e);
			// Any failure while adding vertices or edges is reported with the source and target
			// terms being handled at that moment.
			throw new GoException(sourceTerm,targetTerm);
		}
	}	
	
	//删除图中无效的结点,返回图中废弃的结点
	private HashSet removeObsolete() {
		HashSet _obsoleteSet = new HashSet();
		Object[] vertexs = graph.vertexSet().toArray();
		for (int i = 0; i < vertexs.length; i++) {
			//inDegreeOf入度为0，且不是根结点
			if (graph.inDegreeOf(vertexs[i]) == 0&& rootVertexesMap.get(vertexs[i]) == null) {
			    _obsoleteSet.add(vertexs[i]);
				graph.removeVertex(vertexs[i]);
			}
		}
		return _obsoleteSet;

	}
	
    //Retrieve a sub GO catalog
	//@param goTerms is go list,层数为0时取全部,为负数时不取
	//取某一个go结点的千层数，如取某个结点的前2层结点
	public SimpleDirectedGraph buildSubGraph(ArrayList goTerms, int parentLevel,int childLevel) {
		// A level of 0 takes every ancestor or descendant, a positive level takes that many steps,
		// and a negative level skips that direction. For example, parentLevel 2 with childLevel -1
		// gives the input terms, their parents and grandparents, and the edges between them.
		SimpleDirectedGraph subGraph = new SimpleDirectedGraph();

		// if this node is the root node of the subgraph 取当前结点的所有父节点
		if (parentLevel == 0) {
			getAllSubGraph(goTerms, subGraph, true);
		} else if (parentLevel > 0) {
			getPartSubGraph(goTerms, subGraph, parentLevel, true);
		}

		// if this node isn't the leaf node of the subgraph	取当前结点的所有孩子
		if (childLevel == 0) {
			getAllSubGraph(goTerms, subGraph, false);
		} else if (childLevel > 0) {
			getPartSubGraph(goTerms, subGraph, childLevel, false);
		}
		return subGraph;
	}
	
	//取多个go结点共有的祖先结点
	public HashSet getCommonParents(ArrayList goTerms){
        //1.统计所有go对象path2roots中各结点出现的次数
		HashMap map=new HashMap();
		HashSet commonSet=new HashSet();
        for(int i=0;i<goTerms.size();i++){
            // Each term contributes its paths to the root, and GraphPath.getCommonElements
            // accumulates per-node counts in map.
            Object[][] nodePath=GraphPath.getPath2Root(graph,goTerms.get(i));//Array Of Object
            GraphPath.getCommonElements(nodePath, map);
        }
        //2.过滤掉不是多个go共有的结点
        Object[] commonObjs=map.keySet().toArray();
        for(int i=0;i<commonObjs.length;i++){
            int value=((Integer)map.get(commonObjs[i])).intValue();
            // Only nodes counted more than once are kept as shared ancestors.
            if(value>1)commonSet.add(commonObjs[i]);
        }
		return commonSet;
	}

    public float evalSimilarity(GO_term node1, GO_term node2) {
        // Same as the three-argument form with Similarity.CAO.
        return Similarity.evaluate(this, node1, node2, Similarity.CAO);
      }

    public float evalSimilarity(GO_term node1, GO_term node2,byte type) {
        return Similarity.evaluate(this, node1, node2,type);
      }
      
    public Object[][] getPathsOfNode2Root(GO_term node){
      return GraphPath.getPath2Root(graph,node);
    }
 
    //判断两个go是不是在一个通路上
    public boolean inOnePathway(GO_term node1, GO_term node2){
        return GraphPath.related(graph,node1,node2);
    }

    //获取两个结点之间的通路，实际上求的是结点的祖先
    public HashMap getPathsBetweenNodes(GO_term node1, GO_term node2){
        return GraphPath.getPath2Node(graph,node1,node2);
    }

    //Get a sub graph
    private void getAllSubGraph(ArrayList goids, SimpleDirectedGraph subGraph,boolean toParent) {
    	//Construct the vertexes of subgraph
    	//直接取消重复结点，利用set的不重复特性 控制了结点不可以重复
    	HashSet nodeSet = new HashSet(goids);
    	if(toParent){
        	for (int i = 0; i < goids.size(); i++) {
                // The set now holds the inputs and all their ancestors, so it is closed under
                // parents.
                nodeSet.addAll(GraphPath.getNodeAllParents(graph, goids.get(i)));
            }                	    		
    	}else{
        	for (int i = 0; i < goids.size(); i++) {
                nodeSet.addAll(GraphPath.getNodeAllChildren(graph, goids.get(i)));
            }                	    		       		
    	}
        // Vertices go in before edges, and because the set is closed, each incoming edge's source
        // (or each outgoing edge's target) is already a vertex.
        subGraph.addAllVertices(nodeSet);
        //Construct the edges of subgraph
        Object[] nodes = nodeSet.toArray();
        if(toParent){
        	for (int i = 0; i < nodes.length; i++) {
               subGraph.addAllEdges(graph.incomingEdgesOf(nodes[i]));
           }
        }else{
        	for (int i = 0; i < nodes.length; i++) {
                subGraph.addAllEdges(graph.outgoingEdgesOf(nodes[i]));
            }            	
        }
    }

    //按指定层数向上或向下取子图
    private void getPartSubGraph(ArrayList goids, SimpleDirectedGraph subGraph, int level,boolean toParent) {
        // nodeSet is the frontier: each round replaces it with the terms one step further out.
        HashSet nodeSet = new HashSet(goids);//要构造的go子图,保证不重复
        subGraph.addAllVertices(goids);//所有结点
        for (int i = 0; i < level; i++) {
            Object[] vertexes = nodeSet.toArray();
            // The array keeps the current frontier while the set is cleared and refilled with the
            // next one.
            nodeSet.clear();
            for (int m = 0; m < vertexes.length; m++) {
                Object[] edges;
                if(toParent){
                    edges = graph.incomingEdgesOf(vertexes[m]).toArray();
                }else{
                    edges = graph.outgoingEdgesOf(vertexes[m]).toArray();
                }
                for (int n = 0; n < edges.length; n++) {
                    Object obj;
                    if(toParent){
                        obj=((OntologyEdge) edges[n]).getSource();
                    }else{
                        obj=((OntologyEdge) edges[n]).getTarget();
                    }
                    nodeSet.add(obj);
                    // The new endpoint is added before its edge so the edge can be inserted; this
                    // adds nothing when the node is already in the subgraph.
                    subGraph.addVertex(obj);
                    subGraph.addEdge((OntologyEdge) edges[n]);
                }
            }
        }
    }

    public static Object[] getRoots(SimpleDirectedGraph subGraph) {
        Object[] vertexs = subGraph.vertexSet().toArray();
        Vector subRoot = new Vector();
        for (int i = 0; i < vertexs.length; i++) {
            // A vertex counts as a root when it has no parent inside the given subgraph, even if
            // it has parents in the full graph.
            if (subGraph.incomingEdgesOf(vertexs[i]).size() == 0) {
                subRoot.add(vertexs[i]);
            }
        }
        return subRoot.toArray();
    }

    public static Object[] getLeave(SimpleDirectedGraph subGraph) {
        Object[] vertexs = subGraph.vertexSet().toArray();
        Vector leave = new Vector();
        for (int i = 0; i < vertexs.length; i++) {
            // A vertex counts as a leaf when it has no child inside the given subgraph.
            if (subGraph.outgoingEdgesOf(vertexs[i]).size() == 0) {
                leave.add(vertexs[i]);
            }
        }
        return leave.toArray();
    }
    
    //get function
    public SimpleDirectedGraph getGraph(){
    	// Returns the live graph, so any change made by the caller alters this model.
    	return graph;
    }
    public HashMap getRootVertexesMap(){
    	return rootVertexesMap;
    }
    
    public HashSet getObsoleteSet() {
    	return obsoleteSet;
    }
    
    //load go file to generate hashmap
    public static HashMap loadGoDefinition(String definition,byte defType) throws GoException {
    	GoParser parser=null;
        HashMap goMap=null;
    	try {
            // An unmatched type leaves parser null, so getTermMap fails inside the try and ends up
            // as the GoException below.
            switch(defType){
                case GoParser.OBO:
                    parser=new OboGoParser(definition);
                    break;
                case GoParser.OBOXML:
                    parser=new OboXmlGoParser(definition);
                    break;
                case GoParser.RDFXML:
                    parser=new RdfXmlGoParser(definition);
                    break;
                case GoParser.OWL:
                    parser=new OwlGoParser(definition);
                    break;
            }
            goMap=parser.getTermMap();
		} catch (Exception e) {
            goMap=null;
        }
        // Every failure, including a parser error, an unknown type or an empty map, is reported
        // the same way.
        if(parser==null || goMap==null || goMap.size()==0){
		    throw new GoException(definition,defType);
        }
        return goMap;
	}

    //load go file to generate hashmap keyed by the node ids that idPatternStr matches
    public static HashMap<String, GO_term> loadGoDefinition(File definition, String idPatternStr, String idPrefixStr,
            String connectStr, GoParser.OntologyDefineType ontologyType) throws GoException {
        GoParser parser=null;
        HashMap<String, GO_term> goMap=null;
        try {
            switch(ontologyType){
                case OBO:
                    parser=new OboGoParser(definition, idPatternStr, idPrefixStr, connectStr);
                    break;
                case OBOXML:
                    parser=new OboXmlGoParser(definition, idPatternStr, idPrefixStr, connectStr);
                    break;
                case RDFXML:
                    parser=new RdfXmlGoParser(definition, idPatternStr, idPrefixStr, connectStr);
                    break;
                case OWL:
                    parser=new OwlGoParser(definition, idPatternStr, idPrefixStr, connectStr);
                    break;
            }
            // An unmatched enum constant leaves parser null, and this call then fails, so the
            // GoException below is thrown.
            goMap=parser.getTermMap();
        } catch (Exception e) {
            goMap=null;
        }
        if(parser==null || goMap==null || goMap.size()==0){
            throw new GoException(definition, ontologyType);
        }
        return goMap;
    }
    
       
}
