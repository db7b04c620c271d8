/*
 * Loads data/sample.obo once for the class into a map keyed by full "GO:" ids and one shared
 * GoGraphModel. The tests then check the roots, subgraphs, shared ancestors, the similarity
 * measures and the pathway listings against values counted by hand from the hierarchy in the class
 * comment. The tie test builds its own model from an extended copy of the file, so the shared
 * model is never changed.
 */
package edu.gartadex.go.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.gartadex.go.term.GO_term;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org._3pq.jgrapht.graph.SimpleDirectedGraph;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On data/sample.obo: biological_process 8150 has 8152, 9987, 44237 (is_a 8152 and 9987) and 6807
 * (is_a 8152); cellular_component 5575 has 5623, 5622 (is_a 5575, part_of 5623) and 5634 (part_of
 * 5622); molecular_function 3674 has 3824 and 16787; 0000005 is obsolete.
 */
public class GoGraphModelTest {
    static HashMap map;
    static GoGraphModel model;

    @BeforeClass
    public static void load() throws GoException {
        map = GoGraphModel.loadGoDefinition("data/sample.obo", GoParser.OBO);
        model = new GoGraphModel(map);
    }

    static GO_term t(String digits) {
        return (GO_term) map.get("GO:" + digits);
    }

    static HashSet set(Object... terms) {
        return new HashSet(Arrays.asList(terms));
    }

    static ArrayList list(Object... terms) {
        return new ArrayList(Arrays.asList(terms));
    }

    @Test
    public void rootsCountTheirDescendantsAndObsoleteTermLeavesTheGraph() {
        HashMap roots = model.getRootVertexesMap();
        assertEquals(3, roots.size());
        // A root's value is its descendant count: 8150 has 8152, 9987, 44237 and 6807, which gives
        // 4.
        assertEquals(4, roots.get(t("0008150")));
        assertEquals(3, roots.get(t("0005575")));
        assertEquals(2, roots.get(t("0003674")));
        assertEquals(set(t("0000005")), model.getObsoleteSet());
        assertFalse(model.getGraph().containsVertex(t("0000005")));
        // Thirteen terms in the file minus the obsolete one leave 12 vertices.
        assertEquals(12, model.getGraph().vertexSet().size());
    }

    @Test
    public void subGraphTakesAllOrSomeLevelsAndSkipsANegativeSide() {
        // Zero levels up takes every ancestor, and -1 down adds no descendants; the edges are
        // 5634-5622, 5622-5623, 5622-5575 and 5623-5575.
        SimpleDirectedGraph all = model.buildSubGraph(list(t("0005634")), 0, -1);
        assertEquals(set(t("0005634"), t("0005622"), t("0005623"), t("0005575")), all.vertexSet());
        assertEquals(4, all.edgeSet().size());
        assertEquals(set(t("0005575")), set(GoGraphModel.getRoots(all)));
        assertEquals(set(t("0005634")), set(GoGraphModel.getLeave(all)));

        // two levels up reach 5575 through 5622 only, so 5623 has no parent here
        SimpleDirectedGraph two = model.buildSubGraph(list(t("0005634")), 2, -1);
        assertEquals(all.vertexSet(), two.vertexSet());
        // The edge from 5623 to 5575 would be a third step up, so it is dropped; 5623 is left
        // without a parent and becomes a second root.
        assertEquals(3, two.edgeSet().size());
        assertEquals(set(t("0005575"), t("0005623")), set(GoGraphModel.getRoots(two)));

        // Here -1 up adds no ancestors, and 0 down takes every descendant, which is only 5634.
        SimpleDirectedGraph down = model.buildSubGraph(list(t("0005622")), -1, 0);
        assertEquals(set(t("0005622"), t("0005634")), down.vertexSet());
        assertEquals(set(t("0005622")), set(GoGraphModel.getRoots(down)));
    }

    @Test
    public void commonParentsAreSharedAncestors() {
        // 44237 has ancestors 8152, 9987 and 8150, and 6807 has 8152 and 8150, so two are shared.
        assertEquals(set(t("0008152"), t("0008150")), model.getCommonParents(list(t("0044237"), t("0006807"))));
    }

    @Test
    public void similarityByEachMethod() {
        GO_term a = t("0044237"), b = t("0006807");
        // rootNumber 5; common ancestor 8152 with 2 descendants, p = 3/5; p(44237) = p(6807) = 1/5
        double p8152 = Math.log(3 / 5.0), p1 = Math.log(1 / 5.0), p9987 = Math.log(2 / 5.0);
        assertEquals(-p8152 / (-p1 - p1 - p9987 - p8152), model.evalSimilarity(a, b, Similarity.CAO), 1e-6);
        assertEquals(2 * p8152 / (p1 + p1), model.evalSimilarity(a, b, Similarity.LIN), 1e-6);
        assertEquals(-p8152, model.evalSimilarity(a, b, Similarity.RESNIK), 1e-6);
        // paths of 3 and 3 nodes sharing 2: 2 * 0.25 - 0.125 - 0.125
        assertEquals(0.25, model.evalSimilarity(a, b, Similarity.ZZL), 1e-6);
        assertEquals(0.25, model.evalSimilarity(a, b, Similarity.oldZZL), 1e-6);
        // 5634 to 5623: paths of 4 and 2 nodes sharing 2
        assertEquals(0.1875, model.evalSimilarity(t("0005634"), t("0005623"), Similarity.ZZL), 1e-6);
        // Terms under different roots share no ancestor, so LIN is exactly 0.
        assertEquals(0, model.evalSimilarity(a, t("0005634"), Similarity.LIN), 0);
    }

    @Test
    public void tiedCommonAncestorsGiveTheOneWithFewerDescendants() throws Exception {
        // 44238 is_a 8152 and 9987 like 44237, so both are their equally deep common ancestors:
        // 8152 has 3 descendants and 9987 has 2; rootNumber is 6
        File file = File.createTempFile("tie", ".obo");
        file.deleteOnExit();
        List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get("data/sample.obo")));
        lines.addAll(Arrays.asList("[Term]", "id: GO:0044238", "name: primary metabolic process",
                "is_a: GO:0008152 ! metabolic process", "is_a: GO:0009987 ! cellular process"));
        Files.write(file.toPath(), lines);
        HashMap tie = GoGraphModel.loadGoDefinition(file.getPath(), GoParser.OBO);
        float resnik = new GoGraphModel(tie).evalSimilarity((GO_term) tie.get("GO:0044237"),
                (GO_term) tie.get("GO:0044238"), Similarity.RESNIK);
        // Here 9987 has 44237 and 44238, so p = (2 + 1) / 6. The expected -ln(3/6) therefore shows
        // that 9987, the tied ancestor with fewer descendants, was chosen.
        assertEquals(-Math.log(3 / 6.0), resnik, 1e-6);
    }

    @Test
    public void pathsToTheRootLongestFirst() {
        Object[][] paths = model.getPathsOfNode2Root(t("0005634"));
        assertEquals(2, paths.length);
        assertArrayEquals(new Object[] {t("0005634"), t("0005622"), t("0005623"), t("0005575")}, paths[0]);
        assertArrayEquals(new Object[] {t("0005634"), t("0005622"), t("0005575")}, paths[1]);
    }

    @Test
    public void onePathwayHoldsAncestorsAndDescendantsButNotSiblings() {
        assertTrue(model.inOnePathway(t("0005634"), t("0005575")));
        assertTrue(model.inOnePathway(t("0005623"), t("0005634")));
        // 8152 and 9987 are siblings under 8150; neither is an ancestor of the other, so no single
        // pathway holds both.
        assertFalse(model.inOnePathway(t("0008152"), t("0009987")));
    }

    @Test
    public void pathsBetweenNodesPassTheirCommonAncestors() {
        HashMap between = model.getPathsBetweenNodes(t("0044237"), t("0006807"));
        // Only the first key is read; for this pair it is the set of shared ancestors.
        HashSet common = (HashSet) between.keySet().iterator().next();
        assertEquals(set(t("0008152"), t("0008150")), common);
        assertEquals(3, ((Object[]) between.get(common)).length);
    }

    @Test
    public void formatCodeMessages() {
        String known = new GoException("x.obo", GoParser.OWL).toString();
        assertTrue(known.contains("It may be caused by the following"));
        assertTrue(known.contains("not in the format of OWL!. There are some problems"));
        // Code 9 matches none of the known formats, so the message falls back to the
        // unknown-format text.
        String unknown = new GoException("x.obo", (byte) 9).toString();
        assertTrue(unknown.startsWith("Failed to parse the GO definition file: x.obo\nUnknown format, the format should be OBO, OBOXML, RDFXML or OWL. There are some"));
    }
}
