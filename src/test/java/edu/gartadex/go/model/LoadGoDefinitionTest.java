/*
 * Loads one sample ontology written in four formats through both loadGoDefinition overloads. The
 * byte-code overload keys terms by full "GO:" ids. The overload taking a digit pattern, prefix,
 * separator and OntologyDefineType keys terms by the digits alone and strips the prefix from
 * relation targets too. A last test checks that missing files and files read as the wrong format
 * throw GoException.
 */
package edu.gartadex.go.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.gartadex.go.model.GoParser.OntologyDefineType;
import edu.gartadex.go.term.GO_term;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class LoadGoDefinitionTest {
    /**
     * FILES, CODES and TYPES are matched by index; the last test also uses a byte code as an index
     * into TYPES, so these orders must stay aligned.
     */
    static final String[] FILES = {"data/sample.obo", "data/sample.obo-xml", "data/sample.rdf-xml", "data/sample.owl"};
    static final byte[] CODES = {GoParser.OBO, GoParser.OBOXML, GoParser.RDFXML, GoParser.OWL};
    static final OntologyDefineType[] TYPES = {OntologyDefineType.OBO, OntologyDefineType.OBOXML,
            OntologyDefineType.RDFXML, OntologyDefineType.OWL};

    @Test
    public void everyFormatLoadsWholeIdsByCode() throws GoException {
        for (int i = 0; i < FILES.length; i++) {
            HashMap map = GoGraphModel.loadGoDefinition(FILES[i], CODES[i]);
            GO_term intracellular = (GO_term) map.get("GO:0005622");
            assertEquals(FILES[i], "intracellular", intracellular.getName());
            assertEquals(FILES[i], Arrays.asList("GO:0005575"), intracellular.getIs_a());
            assertEquals(FILES[i], Arrays.asList("GO:0005623"), intracellular.getPart_of());
            // Each format yields 12 graph vertices, the 13 terms minus the obsolete one.
            assertEquals(FILES[i], 12, new GoGraphModel(map).getGraph().vertexSet().size());
        }
    }

    @Test
    public void everyFormatLoadsNodeIdsByPattern() throws GoException {
        for (int i = 0; i < FILES.length; i++) {
            HashMap<String, GO_term> map = GoGraphModel.loadGoDefinition(new File(FILES[i]), "[0-9]+", "GO", ":", TYPES[i]);
            GO_term intracellular = map.get("0005622");
            assertEquals(FILES[i], "0005622", intracellular.getId());
            assertEquals(FILES[i], Arrays.asList("0005575"), intracellular.getIs_a());
            assertEquals(FILES[i], Arrays.asList("0005623"), intracellular.getPart_of());
            // The three ontology roots survive in every format when ids are reduced to digits.
            assertEquals(FILES[i], 3, new GoGraphModel(map).getRootVertexesMap().size());
        }
    }

    @Test
    public void missingOrWrongFormatFileThrows() {
        // Each case pairs a path with a format code: two files do not exist, and two real files
        // are read as a format they are not in.
        String[][] cases = {{"data/missing.obo", "0"}, {"data/missing.owl", "3"}, {"data/sample.obo", "2"}, {"data/sample.owl", "0"}};
        for (String[] c : cases) {
            byte code = Byte.parseByte(c[1]);
            try {
                GoGraphModel.loadGoDefinition(c[0], code);
                fail(c[0] + " as " + code);
            } catch (GoException e) {
            }
            try {
                GoGraphModel.loadGoDefinition(new File(c[0]), "[0-9]+", "GO", ":", TYPES[code]);
                fail(c[0] + " as " + TYPES[code]);
            } catch (GoException e) {
                // The message names the requested type exactly once, whether the file is missing
                // or merely in another format.
                assertEquals(1, e.toString().split("not in the format of " + TYPES[code]).length - 1);
            }
        }
    }
}
