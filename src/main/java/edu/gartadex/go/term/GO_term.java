package edu.gartadex.go.term;

import java.util.Vector;

/**
 * <p>Description: Any kind of GO_Term file should contain term's id, name and
 * definition.</p>
 */
public interface GO_term extends Cloneable{
  /**
   * Cloneable is only a marker, so this interface declares no public clone method.
   */
  public Vector getIs_a();

  public String getId();

  public String getName();

  public String getDef();

  public Vector getPart_of();
}
