/*
 * Holds either a callable's value or its exception; CallableTask checks the exception first.
 */
package com.lormelio.mx.engine;

final class TaskResult<Result> {

    public Result result;
    public Exception exception;

}
