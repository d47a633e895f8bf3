/*
 * SQL selection that matches the url column against one LIKE pattern, passed as a bound argument
 * rather than spliced into the SQL text.
 */
package app.db.query;

import app.db.specification.SqlSpecification;

public class UrlPatternSelection extends SqlSpecification {

  private final String pattern;

  public UrlPatternSelection(String pattern) {
    com.emarsys.core.util.Assert.notNull(pattern, "Pattern must not be null!");
    this.pattern = pattern;
  }

  @Override
  public String[] getSelectionArgs() {
    return new String[]{
        pattern
    };
  }

  @Override
  public String getSelection() {
    // The single placeholder is filled by the one-element array from getSelectionArgs, so the two
    // methods must stay in step.
    return "url LIKE ?";
  }

}
