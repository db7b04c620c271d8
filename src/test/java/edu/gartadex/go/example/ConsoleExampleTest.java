/*
 * Drives ConsoleExample against data/sample.obo and checks its printed text by redirecting
 * System.out into a byte buffer. The @Before method builds the app with the digit pattern, "GO"
 * prefix, ":" separator and seven-digit format, then swaps stdout. The @After method puts back
 * both stdout and stdin, which the main tests replace with canned input. The type helper feeds
 * term names to getTerms through a reader. The tests show that getTerms accepts bare numbers and
 * "GO:"-prefixed ids and asks again for a name it cannot resolve.
 */
package edu.gartadex.go.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.gartadex.go.model.GoParser.OntologyDefineType;
import edu.gartadex.go.term.GO_term;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConsoleExampleTest {
    /**
     * The original streams are kept so restore can reinstate them; otherwise later tests would
     * print into a finished test's buffer.
     */
    final PrintStream stdout = System.out;
    final InputStream stdin = System.in;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    ConsoleExample app;

    @Before
    public void load() {
        // the defaults main uses for the sample OBO file
        app = new ConsoleExample(new File("data/sample.obo"), OntologyDefineType.OBO, "[0-9]+", "GO", ":",
                new DecimalFormat("0000000"));
        System.setOut(new PrintStream(out));
    }

    @After
    public void restore() {
        System.setOut(stdout);
        System.setIn(stdin);
    }

    GO_term[] type(int termNum, String input) throws Exception {
        return app.getTerms(termNum, new BufferedReader(new StringReader(input)), new ArrayList<String>());
    }

    @Test
    public void getSimilarityPrintsOldZzlOfTwoNames() throws Exception {
        // One input line holds both names separated by a comma, one with the prefix and one
        // without, and yields two terms.
        GO_term[] terms = type(2, "GO:0044237, 6807\n");
        app.getSimilarity(terms[0], terms[1], (byte) 4);
        // longest paths 44237-8152-8150 and 6807-8152-8150 share 2 nodes: 2 * 0.25 - 0.125 - 0.125
        assertTrue(out.toString(), out.toString().endsWith("The semantic similarity between \n0044237 0006807 is: 0.25"));
    }

    @Test
    public void getPathwayPrintsEachPathLongestFirst() throws Exception {
        // 5634 reaches root 5575 in two ways, through 5622 and 5623 or straight from 5622; the
        // four-node path is printed first.
        app.getPathway(type(1, "5634\n")[0]);
        assertTrue(out.toString(), out.toString().endsWith("The pathways between 0005634 and the root is:"
                + "\nPath 1:\t0005634 0005622 0005623 0005575 \nPath 2:\t0005634 0005622 0005575 "));
    }

    @Test
    public void unresolvedNameIsAskedForAgain() throws Exception {
        // GO:9999999 is not in the sample file, so the prompt repeats and the next line, 8150,
        // fills the single slot.
        GO_term[] terms = type(1, "GO:9999999\n8150\n");
        assertEquals(1, terms.length);
        assertEquals("0008150", terms[0].getId());
        // Two prompts in the output mean exactly one retry.
        assertEquals(2, out.toString().split("Please input 1 term name").length - 1);
    }

    @Test
    public void exitPrintsNodeCountAndFirstAndLastId() throws Exception {
        System.setIn(new ByteArrayInputStream("EXIT\n".getBytes()));
        ConsoleExample.main(new String[] {"-ontology", "data/sample.obo", "-ontologyType", "OBO"});
        // The count of 13 includes the obsolete 0000005, which is also printed as the first id.
        assertTrue(out.toString(), out.toString().contains("13 Node in the ontology file\n13 * 0000005 * 0044237\n"));
        assertTrue(!out.toString().contains("Usage"));
    }

    @Test
    public void noArgumentsPrintUsageThenPrompt() throws Exception {
        // The input answers the file prompt, gives an empty answer to the type prompt, then exits.
        System.setIn(new ByteArrayInputStream("data/sample.obo\n\nEXIT\n".getBytes()));
        ConsoleExample.main(new String[0]);
        assertTrue(out.toString(), out.toString().startsWith("Usage: java edu.gartadex.go.example.ConsoleExample -option\n-ontology ./data/"));
        assertTrue(out.toString().contains("Please input the ontology file:\nPlease choose the ontology type: "));
        assertTrue(out.toString().contains("\tGETPATHWAY, get the pathways between the ontology node and the ontology's root;"));
    }
}
