package com.talverex.teechart.function;

/**
 *  The interface for value evaluation by GeneratorFunction
 *
 */
public interface Evaluator {
    /**
     * Called once per generated point. Each call supplies the next value.
     */
    public double evaluate();
}
