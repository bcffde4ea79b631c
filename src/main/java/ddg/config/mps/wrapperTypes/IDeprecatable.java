/*
 * Contract for wrappers that report deprecation as strings, together with the attribute key used
 * for each value.
 */
package ddg.config.mps.wrapperTypes;

public interface IDeprecatable {

    String deprecatedKey = "deprecated";
    String deprecatedSinceKey = "depr_since";
    String deprecatedCommentKey = "depr_comment";

    public String isDeprecated();

    public String deprecatedSince();

    public String deprecatedComment();

}
