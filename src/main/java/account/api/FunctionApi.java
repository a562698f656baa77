/*
 * Declares two Retrofit calls on the same /api/vipUser/function path, each sending functionId as
 * an HTTP header: a GET returning a FunctionModel and a POST returning a BaseModel.
 */
package account.api;

import com.ralbenex.accountservices.moudle.BaseModel;
import com.ralbenex.accountservices.moudle.v2.FunctionModel;

import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FunctionApi {

    @GET("/api/vipUser/function")
    @NotNull
    Observable<FunctionModel> getFunction(@Header("functionId") @NotNull String functionId);

    @POST("/api/vipUser/function")
    @NotNull
    Observable<BaseModel> consumptionFun(@Header("functionId") @NotNull String functionId);
}
