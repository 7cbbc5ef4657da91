// Stand-in for NeoForge's PrefixGameTestTemplate annotation.
package net.neoforged.neoforge.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrefixGameTestTemplate {
    /**
     * No default here; NeoForge's defaults to true.
     */
    boolean value();
}
