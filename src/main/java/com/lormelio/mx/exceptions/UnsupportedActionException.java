/*
 * Checked exception that carries a ServiceAction and a repository name, of which only the
 * repository name has a getter.
 */
package com.lormelio.mx.exceptions;

import com.lormelio.mx.engine.ServiceAction;

public class UnsupportedActionException extends MxException {
  private static final long serialVersionUID = 2056516452056415065L;
  private ServiceAction m_action;
  private String m_repositoryName;
  
  public final String getRepositoryName() {
    return this.m_repositoryName;
  }
}
