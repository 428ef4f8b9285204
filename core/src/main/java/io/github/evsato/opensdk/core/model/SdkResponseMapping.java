package io.github.evsato.opensdk.core.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells SdkHttpClient how a reply binds to the annotated response class. Without it the reply's
 * top-level fields bind as they are.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SdkResponseMapping {

    Mode value();

    /**
     * With FIELD, the property that receives the reply's data.
     */
    String property() default "";

    enum Mode {
        /** The reply's data binds to {@link #property()}. */
        FIELD,
        /** The reply's data holds data, total, pageNum and pageSize, lifted one level up. */
        PAGE
    }
}
