package edu.gartadex.go.example;

import edu.gartadex.go.model.GoException;
import edu.gartadex.go.model.GoParser.OntologyDefineType;
import edu.gartadex.go.model.GoGraphModel;
import edu.gartadex.go.model.Similarity;
import edu.gartadex.go.term.GO_term;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a simple console example, which demonstrates how to use this library.
 * 
 * 
 */
public class ConsoleExample {

    /**
     * Actions the main loop can run; the names are matched case-insensitively from user input.
     */
    enum OpType {
        /**
         * calculate the similarity between to ontology nodes
         */
        GETSIMILARITY,
        /**
         * get the pathway between target node to ontology's root node.
         */
        GETPATHWAY,
        /**
         * exit approach
         */
        EXIT
    };
    /**
     * pattern to identify the node id.
     * example string: 0008150, according to this id, the format can be [0-9]+
     */
    String idPatternStr = null;
    /**
     * prefix of the node id. example string: GO:0008150, the prefix is "GO"
     */
    String idPrefixStr = null;
    /**
     * the string that connects prefix and node id. to GO id, ":" is right.
     */
    String connectStr = null;
    /**
     * the input ontology file's type.
     */
    OntologyDefineType ontologyType;
    /**
     * the mapping between GOId and term object.
     */
    HashMap <String, GO_term> termMap;
    /**
     * the model of the ontology.
     */
    GoGraphModel graphModel;

    /**
     * format string of the decimal number
     */
    DecimalFormat df;

    /**
     * constructor for the class.
     * 
     * @param ontologyFile
     * @param _ontologyType
     * @param _idPatternStr
     * @param _idPrefixStr
     * @param _connectStr
     * @param _df
     */
    public ConsoleExample(File ontologyFile,
            OntologyDefineType _ontologyType,
            String _idPatternStr,
            String _idPrefixStr,
            String _connectStr,
            DecimalFormat _df) {
        ontologyType = _ontologyType;
        idPatternStr = _idPatternStr;
        idPrefixStr = _idPrefixStr;
        connectStr = _connectStr;
        df = _df;
        // Times only the file parse and graph build.
        long begin = System.currentTimeMillis(), end;
        try {
            // On failure the process exits with -1, so termMap and graphModel are both set
            // whenever the constructor returns.
            termMap = GoGraphModel.loadGoDefinition(ontologyFile,
                    idPatternStr, idPrefixStr, connectStr,
                    ontologyType);
            graphModel = new GoGraphModel(termMap);
        } catch (GoException e) {
            e.printStackTrace();
            System.out.println("Fail to create graph model");
            System.exit(-1);
        }
        end = System.currentTimeMillis();
        System.out.println("It took " + (end - begin) + " ms to load the ontology "
                + ontologyFile.getName());
    }

    /**
     * 
     * main approach.
     * 
     * @param args
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        // default decimal format
        DecimalFormat df = new DecimalFormat("0000000");
        // node id pattern string;
        String idPatternStr = null;
        // node id prefix string;
        String idPrefixStr = null;
        // the connection string between node id
        String connectStr = null;

        // indicator of the current command string index
        int index = 0;
        // ontology file
        File ontologyFile = null;
        // the ontology type is unknown until given
        OntologyDefineType ontologyType = OntologyDefineType.UNKNOWN;
        // Null means no action was given on the command line; the main loop then prompts for one.
        OpType actionType = null;
        // node id string list
        ArrayList <String> idNameList = new ArrayList <String>();
        if (args.length == 0) {
            printUsage();
        }

        // parse the command parameter
        while (index < args.length) {
            if (args[index].equals("-ontology")) {
                // Options that take a value read args[index + 1]. If such an option is the last
                // argument, this throws ArrayIndexOutOfBoundsException.
                ontologyFile = new File(args[index + 1]);
                index += 2;
            } else if (args[index].equals("-ontologyType")) {
                // the parameter is followed when the value doesn't match the
                // predefined type, exception is thrown, so I just catch the
                // IllegalArgumentException and do nothing.
                try {
                    // An unknown value leaves the type UNKNOWN, so the interactive prompt asks for
                    // it later. The finally block skips the value token in both cases.
                    ontologyType = OntologyDefineType.valueOf(
                            args[index + 1].toUpperCase());
                } catch (IllegalArgumentException e) {
                } finally {
                    index += 2;
                }
            } else if (args[index].equals("-getSim")) {
                actionType = OpType.GETSIMILARITY;
                index += 1;
            } else if (args[index].equals("-getPathway")) {
                actionType = OpType.GETPATHWAY;
                index += 1;
            } else if (args[index].equals("-term")) {
                idNameList.add(args[index + 1]);
                index += 2;
            } else if (args[index].equals("-idPatternStr")) {
                idPatternStr = args[index + 1];
                index += 2;
            } else if (args[index].equals("-idPrefixStr")) {
                idPrefixStr = args[index + 1];
                index += 2;
            } else if (args[index].equals("-connectStr")) {
                connectStr = args[index + 1];
                index += 2;
            } else {
                // skip unrecognized parameters
                index += 1;
            }
        }

        // this is used to receive text from user.
        BufferedReader in = new BufferedReader(
                new InputStreamReader(System.in));

        // get the ontology file and ontology file type.
        while (true) {
            // The file is settled before the type. A path is accepted only if it names an
            // existing, non-empty regular file; otherwise the user is asked again.
            if (ontologyFile == null) {
                System.out.println("Please input the ontology file:");
                ontologyFile = new File(in.readLine());
                if (!ontologyFile.exists() || !ontologyFile.isFile()
                        || ontologyFile.length() == 0) {
                    ontologyFile = null;
                }
            } else if (ontologyType.equals(OntologyDefineType.UNKNOWN)) {
                System.out.println("Please choose the ontology type: ");
                System.out.println("\t" + OntologyDefineType.OBO.name()
                        + ", default;");
                System.out.println("\t" + OntologyDefineType.OBOXML.name()
                        + ";");
                System.out.println("\t" + OntologyDefineType.RDFXML.name()
                        + ";");
                System.out.println("\t" + OntologyDefineType.OWL.name()
                        + ".");
                String str = in.readLine();
                // Blank input selects OBO. Any other unmatched text keeps the type UNKNOWN and
                // repeats the prompt.
                if (str.trim().length() == 0) {// default is OBO
                    ontologyType = OntologyDefineType.OBO;
                } else {
                    try {
                        ontologyType = OntologyDefineType.valueOf(str.toUpperCase());
                    } catch (IllegalArgumentException e) {
                        ontologyType = OntologyDefineType.UNKNOWN;
                    }
                }
            } else {
                break;
            }
        }

        // init the ontology's node id pattern, prefix and connect string
        if (idPatternStr == null) {
            // The default pattern takes the first run of digits in a term name.
            idPatternStr = "[0-9]+";
        }
        if (idPrefixStr == null) {
            idPrefixStr = "GO";
        }
        // Every ontology type, including an unmatched one, gets ":".
        if (connectStr == null) {
            if (ontologyType.equals(OntologyDefineType.OBO)) {
                connectStr = ":";
            } else if (ontologyType.equals(OntologyDefineType.OWL)) {
                connectStr = ":";
            } else if (ontologyType.equals(OntologyDefineType.OBOXML)) {
                connectStr = ":";
            } else if (ontologyType.equals(OntologyDefineType.RDFXML)) {
                connectStr = ":";
            } else {
                connectStr = ":";
            }
        }

        // load the ontology file.
        ConsoleExample app = new ConsoleExample(ontologyFile,
                ontologyType,
                idPatternStr,
                idPrefixStr,
                connectStr,
                df);

        // get the user's operation type and specific arugment of this oper.
        while (true) {
            // actionType is reset after an action, so the menu is shown again; only EXIT leaves the
            // loop.
            if (actionType == null) {
                System.out.println("Please choose the action type:");
                System.out.println("\t" + OpType.GETSIMILARITY.name()
                        + ", calculate the semantic similarity between to ontology nodes;");
                System.out.println("\t" + OpType.GETPATHWAY.name()
                        + ", get the pathways between the ontology node and the ontology's root;");
                System.out.println("\t" + OpType.EXIT.name() + ", exit.");
                try {
                    // End of input is taken as EXIT.
                    String str = in.readLine();
                    actionType = (str == null) ? OpType.EXIT : OpType.valueOf(str.toUpperCase());
                } catch (IllegalArgumentException e) {
                    actionType = null;
                }
            } else if (actionType.equals(OpType.GETSIMILARITY)) {
                // Names given with -term are consumed on the first call together with the first
                // typed line; later rounds use only typed input.
                GO_term terms[] = app.getTerms(2, in, idNameList);

                // calculate the similarity between two nodes
                app.getSimilarity(terms[0], terms[1], Similarity.oldZZL);
                actionType = null;
            } else if (actionType.equals(OpType.GETPATHWAY)) {
                GO_term terms[] = app.getTerms(1, in, idNameList);
                // get the pathway between the node to ontology's root
                app.getPathway(terms[0]);
                actionType = null;
            } else if (actionType.equals(OpType.EXIT)) {
                // Arrays.sort orders the ids as strings, so ids[0] and the last entry are the
                // lexicographic minimum and maximum.
                System.out.println(app.termMap.size() + " Node in the ontology file");
                String ids[] = app.termMap.keySet().toArray(new String[0]);
                Arrays.sort(ids);
                System.out.println(ids.length + " * " + ids[0] + " * "
                        + ids[ids.length - 1]);
                break;
            }
        }
        in.close();
    }

    /**
     * get the Go term array.
     * 
     * @param termNum
     * @param in
     * @param idNameList
     * @return
     * @throws IOException
     */
    GO_term[] getTerms(int termNum,
            BufferedReader in, ArrayList <String> idNameList) throws IOException {
        ArrayList <GO_term> termList = new ArrayList <GO_term>();
        // Loops until at least termNum terms resolve. One pass can resolve more than termNum, and
        // callers read only the leading entries.
        while (termList.size() < termNum) {
            System.out.println(termNum + " node names are necessary to calculate semantic similarity");
            System.out.println("Please input " + (termNum - termList.size()) + " term name(s) again");
            // Names may be separated by any run of commas and spaces.
            String names[] = in.readLine().split("[, ]+");
            for (int i = 0; i < names.length; i++) {
                idNameList.add(names[i]);
            }
            // Names that do not resolve are dropped without notice; the loop asks again for the
            // shortfall.
            for (int i = 0; i < idNameList.size(); i++) {
                GO_term term = transformString2Term(idNameList.get(i));
                if (term != null) {
                    termList.add(term);
                }
            }
            // Clearing stops the same names from being resolved again on the next pass, while
            // terms already found stay in termList.
            idNameList.clear();
        }
        return termList.toArray(new GO_term[0]);
    }

    /**
     * transform the node id string into node object.
     * 
     * @param idName
     * @return
     */
    GO_term transformString2Term(String idName) {
        Pattern p = Pattern.compile(idPatternStr);
        Matcher m = p.matcher(idName);
        // find() matches anywhere in the string. With the default pattern, "GO:0008150" yields
        // "0008150".
        if (m.find()) {
            // BigInteger strips leading zeros and df pads back to seven digits, so "8150" and
            // "GO:08150" both become the key "0008150". A pattern that matches non-digits makes
            // BigInteger throw NumberFormatException.
            idName = df.format(new BigInteger(m.group()));
            return termMap.get(idName);
        } else {
            return null;
        }
    }

    void getSimilarity(GO_term term1, GO_term term2, byte methodType) {
        if (graphModel == null || term1 == null || term2 == null) {
            return;
        }
        double value = graphModel.evalSimilarity(term1, term2, methodType);
        // The value is printed without a trailing newline.
        System.out.println("The semantic similarity between ");
        System.out.print(term1.getId() + " " + term2.getId() + " is: "
                + value);
    }

    void getPathway(GO_term term) {
        if (graphModel == null || term == null) {
            return;
        }
        // Each row is one path of GO_term objects from the node to the root.
        Object objs[][] = graphModel.getPathsOfNode2Root(term);
        System.out.print("The pathways between " + term.getId() + " and the root is:");
        for (int i = 0; i < objs.length; i++) {
            System.out.print("\nPath " + (i + 1) + ":\t");
            for (int j = 0; j < objs[i].length; j++) {
                System.out.print(((GO_term) objs[i][j]).getId() + " ");
            }
        }
    }

    void getPathway(GO_term term1, GO_term term2) {
        if (term1 == null || term2 == null) {
            return;
        }
        HashMap map = graphModel.getPathsBetweenNodes(
                term1, term2);
        // the first key holds the set of common ancestors
        HashSet <GO_term> set = (HashSet <GO_term>) map.keySet().toArray()[0];
        Object commonTerms[] = set.toArray();
        System.out.println("The common ancestors between " + term1.getId() + " and " + term2.getId() + " are:\n\t");
        for (int i = 0; i < commonTerms.length; i++) {
            System.out.print(((GO_term) commonTerms[i]).getId() + " ");
        }
        System.out.println("\nthe commonPathways are:");
        // The value stored under the common-ancestor set is an array of paths, one row per path.
        Object values[][] = (Object[][]) map.get(set);
        for (int i = 0; i < values.length; i++) {
            System.out.print("\nPath " + (i + 1) + ":\t");
            for (int j = 0; j < values[i].length; j++) {
                System.out.print(((GO_term) values[i][j]).getId() + " ");
            }
        }
    }

    static void printUsage() {
        System.out.println("Usage: java edu.gartadex.go.example.ConsoleExample -option");
        System.out.println("-ontology ./data/gene_ontology.obo.2005-06-01, necessary!");
        System.out.println("-ontologyType OBO, the value can be OBO, OBOXML, RDFXML or OWL, default value is OBO");
        System.out.println("-getSim, calcualte the similarity between two ontology nodes.");
        System.out.println("\tthus it should be followed by two term parameter");
        System.out.println("-getPathway, infer the pathway between the target node to root node.");
        System.out.println("\tthus it should be followed by one term parameter");
        System.out.println("-term 0001, the specified term ID, it can appear more than 1 times.");
    }
}
