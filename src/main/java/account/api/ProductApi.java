/*
 * Declares the member-product and subscription endpoints as Retrofit calls. These cover product
 * lookups by group, id, product ids or function id, purchase records, order creation and payment
 * query, and subscription query and cancel calls with the prefixes ali, hw and mi. Lookups send
 * their filter as a query parameter, while calls with fields post a form-encoded body. Five static
 * helpers, also reachable through DefaultImpls, take a bit mask that nulls optional arguments
 * before forwarding to the real call, and Retrofit omits null parameters from the request.
 */
package account.api;

import com.ralbenex.accountservices.moudle.BaseModel;
import com.ralbenex.accountservices.moudle.v2.OrderModel;
import com.ralbenex.accountservices.moudle.v2.PayStatusModel;
import com.ralbenex.accountservices.moudle.v2.ProductModel;
import com.ralbenex.accountservices.moudle.v2.RecordModel;
import com.ralbenex.accountservices.moudle.v2.SubStateModel;

import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProductApi {

    // Default-argument helpers: a set bit in mask makes that argument null.
    static Observable getProductByProductIdsDefault(ProductApi productApi, String prodcutIds, int mask, Object marker) {
        // A non-null marker throws; only null is accepted.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProductByProductIds");
        }
        // Bit 0x1 nulls prodcutIds. Mask 1 calls getProductByProductIds(null) and sends no
        // prodcutIds query, while mask 0 passes the value through.
        return productApi.getProductByProductIds((mask & 1) != 0 ? null : prodcutIds);
    }

    static Observable getProductByFunctionIdsDefault(ProductApi productApi, String functionId, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProductByFunctionIds");
        }
        // Same single-bit scheme: bit 0x1 sends no functionId query.
        return productApi.getProductByFunctionIds((mask & 1) != 0 ? null : functionId);
    }

    static Observable getProductDefault(ProductApi productApi, Integer pid, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProduct");
        }
        // Bit 0x1 drops the pid query.
        return productApi.getProduct((mask & 1) != 0 ? null : pid);
    }

    static Observable getProductsDefault(ProductApi productApi, Integer groupId, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProducts");
        }
        // Bit 0x1 drops the groupId query.
        return productApi.getProducts((mask & 1) != 0 ? null : groupId);
    }

    static Observable orderDefault(ProductApi productApi, String pid, Integer payType, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: order");
        }
        // pid is never masked; only bit 0x2 is tested, and it nulls payType. Mask 2 sends pid
        // alone, and mask 0 sends both fields.
        return productApi.order(pid, (mask & 2) != 0 ? null : payType);
    }

    @GET("/api/member/products")
    @NotNull
    Observable<ProductModel> getProducts(@Query("groupId") @Nullable Integer groupId);


    @GET("/api/member/product")
    @NotNull
    Observable<ProductModel> getProduct(@Query("pid") @Nullable Integer pid);


    /**
     * The query key is spelled prodcutIds, so changing the spelling changes the parameter the
     * server receives.
     */
    @GET("/api/member/productByProductIds")
    @NotNull
    Observable<ProductModel> getProductByProductIds(@Query("prodcutIds") @Nullable String prodcutIds);


    @GET("/api/member/productByFunctionId")
    @NotNull
    Observable<ProductModel> getProductByFunctionIds(@Query("functionId") @Nullable String functionId);


    @GET("/api/member/records")
    @NotNull
    Observable<RecordModel> records();



    @FormUrlEncoded
    @POST("/api/member/order")
    @NotNull
    Observable<OrderModel> order(@Field("pid") @NotNull String pid, @Field("payType") @Nullable Integer payType);



    @FormUrlEncoded
    @POST("/api/member/payQuery")
    @NotNull
    Observable<BaseModel> payQuery(@Field("orderNo") @NotNull String orderNo);

    @POST("/api/member/aliSubQuerys")
    @NotNull
    Observable<SubStateModel> aliSubQuerys();



    @FormUrlEncoded
    @POST("/api/member/aliSubQuery")
    @NotNull
    Observable<PayStatusModel> aliSubQuery(@Field("productId") @NotNull String productId);



    @FormUrlEncoded
    @POST("/api/member/aliUnSub")
    @NotNull
    Observable<BaseModel> aliUnSub(@Field("productId") @NotNull String productId);


    @POST("/api/member/hwSubQuerys")
    @NotNull
    Observable<SubStateModel> hwSubQuerys();



    /**
     * The Java parameter suId is sent under the field name subscriptionId, together with
     * purchaseToken, to the hwSubsStop2 path.
     */
    @FormUrlEncoded
    @POST("/api/member/hwSubsStop2")
    @NotNull
    Observable<BaseModel> hwUnSub(@Field("subscriptionId") @NotNull String suId, @Field("purchaseToken") @NotNull String purchaseToken);



    @POST("/api/member/miSubQuerys")
    @NotNull
    Observable<SubStateModel> miSubQuerys();



    /**
     * Cancels by productId plus outTradeNo, both required, whereas aliUnSub sends productId only.
     */
    @FormUrlEncoded
    @POST("/api/member/miUnSub")
    @NotNull
    Observable<BaseModel> miUnSub(@Field("productId") @NotNull String productId, @Field("outTradeNo") @NotNull String outTradeNo);

    /**
     * Public static forwarders to the interface's *Default helpers, with identical arguments and
     * mask bits.
     */
    public static final class DefaultImpls {
        public static Observable getProduct(ProductApi productApi, Integer pid, int mask, Object marker) {
            return ProductApi.getProductDefault(productApi, pid, mask, marker);
        }

        public static Observable getProductByFunctionIds(ProductApi productApi, String functionId, int mask, Object marker) {
            return ProductApi.getProductByFunctionIdsDefault(productApi, functionId, mask, marker);
        }

        public static Observable getProductByProductIds(ProductApi productApi, String prodcutIds, int mask, Object marker) {
            return ProductApi.getProductByProductIdsDefault(productApi, prodcutIds, mask, marker);
        }

        public static Observable getProducts(ProductApi productApi, Integer groupId, int mask, Object marker) {
            return ProductApi.getProductsDefault(productApi, groupId, mask, marker);
        }

        public static Observable order(ProductApi productApi, String pid, Integer payType, int mask, Object marker) {
            return ProductApi.orderDefault(productApi, pid, payType, mask, marker);
        }
    }

}
