/*
 * Lists the categories a Tweak can be filed under. Each pairs a config path segment with a
 * description of that section, and every Tweak constant stores exactly one of them.
 */
package io.quavaro.ccccc.config;

public enum TweakCategory {
  GAMEPLAY("gameplay",
      "Gameplay changes and adjustments"),
  WORLD("world",
      "Changes to world"),
  CLIENT("client",
      "Client-side only"),
  SERVER("server",
      "Server-side only"),
  /**
   * The path segment here is "bugfixes", which is not simply the constant name in lower case.
   */
  BUGFIX("bugfixes",
      "Behavior corrections and fixes"),
  PERFORMANCE("performance",
      "Performance-related options"),
  COMPATIBILITY("compatibility",
      "Inter-mod compatibility toggles");

  private final String configPath;
  private final String description;

  TweakCategory(String configPath, String description) {
    this.configPath = configPath;
    this.description = description;
  }

  public String getConfigPath() {
    return this.configPath;
  }

  public String getDescription() {
    return this.description;
  }
}
