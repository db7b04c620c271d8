package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;

public class GoException extends Exception {
    String msg="";
    /**
     * The message is built from the file name and the format code. An unknown code replaces the
     * whole message instead of appending to it.
     */
    public GoException(String defFile,byte parseType){
        msg="Failed to parse the GO definition file: "+defFile+"\n";
        msg+="It may be caused by the following: \n";
        msg+="\tIt is not downloaded from the GO official site: http://www.geneontology.org "
               +"or ftp://ftp.geneontology.org\n";
        msg+="This defintion file is not in the format of ";
        switch(parseType){
            case GoParser.OBO:
                msg+="OBO!";
                break;
            case GoParser.OBOXML:
                msg+="OBOXML!";
                break;
            case GoParser.RDFXML:
                msg+="RDFXML!";
                break;
            case GoParser.OWL:
                msg+="OWL!";
                break;
            default:
                msg="Failed to parse the GO definition file: "+defFile+"\n";
                msg+="Unknown format, the format should be OBO, OBOXML, RDFXML or OWL";
                break;
        }
        msg+=". There are some problems in GO definition file";

    }

    /**
     * Either term may be null. The message names whichever ids are present, and none when both are
     * null.
     */
    public GoException(GO_term source,GO_term target){
        msg="Invalid GO definition, ";

        if(source==null){
            if(target!=null){
                msg+="and it may be have relation to "+target.getId();
            }
        }else if(target==null){
           msg+="and it may be have relation to "+source.getId();
        }else{
           msg+="and it may be have relation to "+source.getId()+" "+target.getId();
        }

    }

    /**
     * The footer is appended to the stored msg itself, so every call adds another copy.
     */
    public String toString(){
        msg +="\n Please make sure the GO definition file came from http://www.godatabase.org/dev/database/archive/";
        return msg;
    }

}
