/*
 * Checks that Mapping.map reads "Db:Id > GO:name ; GO:id" lines into a table keyed by GO id, then
 * by database name, with sets of external ids as values. It also checks that Mapping.transForm
 * inverts that table into database, then external id, then a set of GO ids. The header line has no
 * " > " separator, and the expected count of 3 shows that it adds no entry.
 */
package edu.gartadex.go.annonation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.Test;

public class MappingTest {

    @Test
    public void mapsExternalIdsToGoAndInvertsByDatabase() throws Exception {
        File file = File.createTempFile("external2go", ".txt");
        // Deleting the file on JVM exit keeps repeated runs from piling up temp files.
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(
                "!date: 2006/06/01 header line without the separator",
                "InterPro:IPR000003 > GO:retinoid X receptor activity ; GO:0004886",
                "InterPro:IPR000003 > GO:DNA binding ; GO:0003677",
                "InterPro:IPR000005 > GO:DNA binding ; GO:0003677",
                "Pfam:PF00001 > GO:G-protein coupled receptor activity ; GO:0004930"));
        Hashtable<String, Hashtable<String, HashSet<String>>> goIdTable = new Hashtable<String, Hashtable<String, HashSet<String>>>();
        Mapping.map(file, goIdTable);
        // Three distinct GO ids appear; GO:0003677 occurs on two lines, and its InterPro ids
        // IPR000003 and IPR000005 merge into one set.
        assertEquals(3, goIdTable.size());
        assertEquals(set("IPR000003"), goIdTable.get("GO:0004886").get("InterPro"));
        assertEquals(set("IPR000003", "IPR000005"), goIdTable.get("GO:0003677").get("InterPro"));
        assertEquals(set("PF00001"), goIdTable.get("GO:0004930").get("Pfam"));

        // transForm returns a raw Hashtable, so the inner lookups need casts; IPR000003 now maps
        // to both GO ids it appeared with.
        Hashtable dbTable = Mapping.transForm(goIdTable);
        assertEquals(2, dbTable.size());
        assertEquals(set("GO:0004886", "GO:0003677"), ((Hashtable) dbTable.get("InterPro")).get("IPR000003"));
        assertEquals(set("GO:0003677"), ((Hashtable) dbTable.get("InterPro")).get("IPR000005"));
        assertEquals(set("GO:0004930"), ((Hashtable) dbTable.get("Pfam")).get("PF00001"));
    }

    @Test(expected = FileNotFoundException.class)
    public void unreadableFileReachesTheCaller() throws Exception {
        // The test never creates this path, so map must let the FileNotFoundException propagate
        // instead of catching it.
        Mapping.map(new File("data/missing2go.txt"), new Hashtable<String, Hashtable<String, HashSet<String>>>());
    }

    /**
     * HashSet equality ignores order, so expected ids can be listed in any order.
     */
    static HashSet<String> set(String... items) {
        return new HashSet<String>(Arrays.asList(items));
    }
}
