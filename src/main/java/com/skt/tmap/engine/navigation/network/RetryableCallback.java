/*
 * Re-sends a Retrofit request by cloning its call and enqueueing this same callback again, until a
 * usable reply arrives or the attempt budget is spent. Transport failures and HTTP 200 replies
 * whose header carries the timeout code "020102" draw on one shared retry counter, but only
 * transport failures switch the host. Subclasses receive the outcome through onFinalResponse or
 * onFinalFailure.
 */
package com.skt.tmap.engine.navigation.network;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseCommonHeader;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetryableCallback<T extends ResponseDto> implements Callback<T> {
    private final Call<T> call;
    private final int totalRetries;
    /**
     * Retries taken so far in the current chain; reset to 0 on a non-retried 200 reply or a
     * cancelled call.
     */
    private int retryCount;
    private final UrlSwitchInterceptor urlSwitchInterceptor;
    private final String TAG;

    public RetryableCallback(Call<T> call, int totalRetries, UrlSwitchInterceptor urlSwitchInterceptor) {
        this.call = call;
        this.totalRetries = totalRetries;
        this.urlSwitchInterceptor = urlSwitchInterceptor;
        this.TAG = "RetryableCallback";
    }

    // 두 번째 재시도부터 호스트를 전환한다.
    private final void retry(Throwable t) {
        // With totalRetries 3: the first failure makes the count 1 and resends, the second makes
        // it 2, switches host once and resends, and the third makes it 3 and ends in
        // onFinalFailure.
        int nextRetryCount = this.retryCount + 1;
        this.retryCount = nextRetryCount;
        if (nextRetryCount < this.totalRetries) {
            if (nextRetryCount == 2) {
                this.urlSwitchInterceptor.switchHost();
            }
            // A Retrofit Call runs only once, so a clone is sent; reusing this callback keeps the
            // counter.
            this.call.clone().enqueue(this);
        } else {
            this.onFinalFailure(this.call, t);
        }
    }

    public final Call<T> getCall() {
        return this.call;
    }

    public abstract void onFinalResponse(Call<T> call, Response<T> response);

    public abstract void onFinalFailure(Call<T> call, Throwable t);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call is not retried; it ends in onFinalFailure, whose caller sees it cancelled.
        if (!call.isCanceled()) {
            this.retry(t);
        } else {
            this.retryCount = 0;
            this.onFinalFailure(call, t);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        TmapNavigationLog.d(this.TAG, "onResponse : " + response.code() + " ");
        if (response.code() == 200) {
            ResponseDto dto = response.body();
            ResponseCommonHeader header;
            String errorCode;
            // 서버 타임아웃 응답이면 재시도한다.
            boolean isRetry = dto != null && (header = dto.getHeader()) != null && (errorCode = header.errorCode) != null
                    && errorCode.equals("020102");

            if (isRetry && !call.isCanceled()) {
                // When the budget is spent, the timeout reply still goes to onFinalResponse, not
                // onFinalFailure.
                if (++this.retryCount < this.totalRetries) {
                    call.clone().enqueue(this);
                    return;
                }
            } else {
                this.retryCount = 0;
            }
            this.onFinalResponse(call, response);
        } else {
            ResponseDto dto = response.body();
            int code = response.code();
            ResponseDto errorDto = response.body();
            ResponseCommonHeader header;
            String errorCode;
            if (errorDto != null && (header = errorDto.getHeader()) != null) {
                errorCode = header.errorCode;
            } else {
                errorCode = null;
            }
            // Non-200 replies are never retried; a missing header gives an empty error code.
            String errorMessage = errorCode == null ? "" : errorCode;
            Throwable t = new TmapRequestThrowable(dto, code, errorMessage, response.message());
            this.onFinalFailure(call, t);
        }

    }
}
