/*
 * Formats MessageFormat patterns that use named placeholders: each map key's {key} is rewritten to
 * its entry's position, values are collected in the same order, then a new instance formats them.
 */
package com.gitlab.fenteto.crp.gateway.messageformat;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NamedMessageFormat extends MessageFormat {

  private static final long serialVersionUID = 6726681625733373662L;

  public NamedMessageFormat(final String pattern) {
    super(pattern);
  }

  public NamedMessageFormat(final String pattern, final Locale locale) {
    super(pattern, locale);
  }

  public static String format(final String pattern, final Map<String, Object> argumentsMap) {
    // Defaults to case-sensitive key matching.
    return format(pattern, argumentsMap, true);
  }

  // Replaces each named {key} placeholder with its positional index before formatting.
  public static String format(String pattern, final Map<String, Object> argumentsMap,
      final boolean caseSensitive) {
    final List<Object> args = new ArrayList<>();

    // The index follows the map's iteration order, so entries name=Ann and n=3 turn "{name} has
    // {n}" into "{0} has {1}".
    int i = 0;
    for (final Map.Entry<String, Object> entry : argumentsMap.entrySet()) {
      // The "(?i)" prefix makes the match ignore case.
      pattern = pattern.replaceAll((caseSensitive ? "" : "(?i)") + "\\{" + entry.getKey() + "\\}",
          "{" + i + "}");

      args.add(entry.getValue());

      i++;
    }

    // Uses the default locale.
    return new NamedMessageFormat(pattern).format(args.toArray());
  }

}
