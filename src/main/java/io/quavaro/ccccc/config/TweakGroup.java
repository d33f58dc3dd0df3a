/*
 * Lists the optional subgroups a Tweak can sit in within its category, each with a config path
 * segment and a description. Tweak falls back to NONE when it is given a null group.
 */
package io.quavaro.ccccc.config;

public enum TweakGroup {
  /**
   * NONE stands for no subgroup, and both of its getters return the empty string.
   */
  NONE("", ""),
  ACCESSORIES("accessories", "Accessories integrations and tags"),
  ROPES("ropes", "Rope tags and integrations"),
  WOODS("woods", "Dealing with wood"),
  TRAVELERS_BACKPACK("travelers_backpack", "Traveler's Backpack integrations"),
  CONSISTENCY("consistency", "Changes done for cutting down redundancies within mods"),
  RECIPES("recipes", "Recipe Integrations");

  private final String configPath;
  private final String description;

  TweakGroup(String configPath, String description) {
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
