/*
 * Checked exception that pairs its message with an integer error code fixed at construction,
 * optionally wrapping a cause; callers read the code back through getErrorCode.
 */
package app.error;

import androidx.annotation.RecentlyNonNull;

import da.q_2;

public class StatusException extends Exception
{

    private final int errorCode;
    public StatusException(@RecentlyNonNull String message, int errorCode)
    {
        super(q_2.f(message, "Provided message must not be empty."));
        this.errorCode = errorCode;
    }
    public StatusException(@RecentlyNonNull String message, int errorCode, Throwable throwable)
    {
        super(q_2.f(message, "Provided message must not be empty."), throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }

}
