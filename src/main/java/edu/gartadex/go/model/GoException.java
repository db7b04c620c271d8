/*
 * Checked exception that builds a readable explanation of a failed GO definition parse, from a
 * byte format code, from a format enum, or from the terms of an invalid relation. The text is
 * built into msg, and toString returns it with a pointer to an archive of definition files added.
 */
package edu.gartadex.go.model;

import edu.gartadex.go.term.GO_term;

import java.io.File;

public class GoException extends Exception{
  private static final long serialVersionUID = 1L;
  String msg ="";

  public GoException(String defFile,byte parseType){
    msg="Failed to parse the GO definition file: "+defFile+"\n";
    msg+="It may be caused by the following: \n";
    msg+="\tIt is not downloaded from the GO official site: http://www.geneontology.org "
        +"or ftp://ftp.geneontology.org\n";
    msg+="This defintion file is not in the format of ";
    // Codes come from GoParser's byte constants. Any other code replaces the whole message, which
    // drops the download hint, but the closing sentence below is still appended.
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

  public GoException(File definitionFile, GoParser.OntologyDefineType ontologyType){
    this.msg = "";
    this.msg += "Failed to parse the GO definition file: " + definitionFile + "\n";
    this.msg += "It may be caused by the following: \n";
    this.msg += "\tIt is not downloaded from the GO official site: http://www.geneontology.org or ftp://ftp.geneontology.org\n";
    // name() gives the enum constant's name, so OWL produces "...format of OWL.". A null
    // ontologyType throws NullPointerException here.
    this.msg += "This defintion file is not in the format of " + ontologyType.name() + ".\n";
    this.msg = this.msg + "Some problems existed in GO definition file";
  }

  /*source: source may be the relationship defined by the definition file
   */
  public GoException(GO_term source, GO_term target){
    // Adds the id of each term that is not null. If both are null, the message is only this
    // prefix.
    msg = "Invalid GO definition, ";
    //other kind of problems
    if(source == null){
      if(target != null)
        msg += "and it may be have relation to " + target.getId();
    }else{
      if(target == null)
        msg += "and it may be have relation to " + source.getId();
      else
        msg += "and it may be have relation to " + source.getId() + " " + target.getId();
    }
  }

  public String toString(){
    return msg + "\n Please make sure the GO definition file came from http://www.godatabase.org/dev/database/archive/";
  }
}
