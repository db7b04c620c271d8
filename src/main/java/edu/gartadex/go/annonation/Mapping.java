/*
 * Reads annotation lines into a table keyed GO name, then database name, then id set, and inverts
 * it into database name, then id, then GO-name set. map adds to the caller's table, so it can be
 * called once per file to build up one table. transForm only reads that table and returns a new
 * one, so it should run after all map calls.
 */
package edu.gartadex.go.annonation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;

public class Mapping {

    /**
     * Fills goIdTable in place, keyed GO name -> database name -> id set; existing entries are
     * extended, never replaced. A read error reaches the caller.
     */
    public static void map(File annotationFilePath,Hashtable <String,Hashtable <String,HashSet <String>>> goIdTable) throws IOException {
        //得到以goID为key的table，再分以数据库名字为key，最后为IDSet，得到的结构为：（goId:（数据库名字：（标识符Set））），因为一个GoId在一个数据库中的映射可以有多个。
        try (BufferedReader read = new BufferedReader(new FileReader(annotationFilePath))) {
            String temp = null;
            while ((temp = read.readLine()) != null) {
                // Limit 2 splits only at the first " > ". A line without " > ", such as a header or
                // comment, is skipped.
                String[] temp2 = temp.split(" > ", 2);
                if (temp2.length < 2) {
                    continue;
                }
                // Text before the first ":" is the database and the rest is the id, e.g.
                // "KW:KW-0001 > x ; GO:0051537" gives "KW", "KW-0001" and, below, "GO:0051537";
                // with no ":" substring throws.
                String dbName = temp2[0].substring(0, temp2[0].indexOf(":"));
                String id = temp2[0].substring(temp2[0].indexOf(":") + 1);
                // With no " ; ", indexOf gives -1, so the name is temp2[1] without its first two
                // characters.
                String goName = temp2[1].substring(temp2[1].indexOf(" ; ") + 3);
                // Get-or-create; the put calls below are what store a newly created table or set.
                Hashtable <String,HashSet <String>> table=(goIdTable.get(goName)==null)?new Hashtable <String,HashSet <String>>():goIdTable.get(goName);
                HashSet <String> idSet=(table.get(dbName)==null)?new HashSet <String>():table.get(dbName);
                idSet.add(id);
                table.put(dbName,idSet);
                goIdTable.put(goName, table);
            }
        }
    }

    //把(goId:(数据库名字：（标识符Set))) 这样的结构倒过来，变成(数据库名字：(标识符：（goId Set）))这样的结构。所有的对象都变成了Object类型。
    public static Hashtable <Object,Hashtable <Object,HashSet <Object>>> transForm(Hashtable <String,Hashtable <String,HashSet <String>>> goIdTable){
        Hashtable <Object,Hashtable <Object,HashSet <Object>>> dbTable=new Hashtable <Object,Hashtable <Object,HashSet <Object>>>();
        Object code[]=goIdTable.keySet().toArray();
        for(int x=0;x<code.length;x++){
            Hashtable table=goIdTable.get(code[x]);
            Object[] dbName=table.keySet().toArray();
            for(int y=0;y<dbName.length;y++){
                // The inner table is fetched per database, so ids from every GO name under that
                // database end up in one table.
                Hashtable <Object,HashSet <Object>>temp=(dbTable.get(dbName[y])==null)?new Hashtable <Object,HashSet <Object>>():dbTable.get(dbName[y]);
                Object[] id=((HashSet)table.get(dbName[y])).toArray();
                for(int z=0;z<id.length;z++){
                    HashSet <Object> Gocode=(temp.get(id[z])==null)?new HashSet <Object>():temp.get(id[z]);
                    // An id listed under several GO names collects all of them in its set.
                    Gocode.add(code[x]);
                    temp.put(id[z],Gocode);
                }
                dbTable.put(dbName[y],temp);
            }
        }
        return dbTable;
    }
}
