/*
 * Declares a Feign client that turns each Java call into an HTTP POST to the data service. The
 * parameter object is sent as the JSON request body, and the reply is decoded into a
 * RalvedorResponseBody that wraps record lists, counts or strings. Callers inject the interface,
 * and Spring Cloud OpenFeign supplies the implementation at startup. Every method carries
 * EnableFeignClientAspect, so when FeignClientAspect is also enabled, an unsuccessful body becomes
 * an exception before the caller sees it.
 */
package com.ralvedor.ext.rest.helper.feign.client;

import com.ralvedor.rpc.param.data.DeleteBySevParam;
import com.ralvedor.rpc.param.data.FetchBySevParam;
import com.ralvedor.rpc.param.data.InsertMultipleBySevParam;
import com.ralvedor.rpc.param.data.InsertSingleBySevParam;
import com.ralvedor.rpc.param.data.InvokeActParam;
import com.ralvedor.rpc.param.data.SelectMultipleParam;
import com.ralvedor.rpc.param.data.SelectSingleParam;
import com.ralvedor.rpc.param.data.UpdateBySevParam;
import com.ralvedor.shared.RalvedorResponseBody;
import com.ralvedor.shared.annotation.EnableFeignClientAspect;
import com.ralvedor.shared.interaction.EntityRecord;
import com.ralvedor.shared.interaction.InvokeActResult;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Only registered when the property is exactly "true"; the service name defaults to ralvedor-data and
 * can be overridden per deployment, while contextId keeps this client's Feign configuration
 * separate from the other clients.
 */
@ConditionalOnProperty(name = "ralvedor.ext-rest-helper.enable-feign-client", havingValue = "true")
@FeignClient(
        name = "${ralvedor.ext-rest-helper.feign-client.name.ralvedor-data:ralvedor-data}",
        contextId = "ralvedor-data"
)
public interface DataServiceFeignClient {

    /**
     * The mapping path is relative and begins with the service prefix. The request goes to that
     * prefix on whichever host the client name resolves to, so renaming the service through the
     * property leaves these paths unchanged.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/selectSingle")
    RalvedorResponseBody<EntityRecord> selectSingle(@RequestBody SelectSingleParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/selectMultiple")
    RalvedorResponseBody<List<EntityRecord>> selectMultiple(@RequestBody SelectMultipleParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/invokeAct")
    RalvedorResponseBody<InvokeActResult> invokeAct(@RequestBody InvokeActParam param);

    /**
     * deleteBySev and updateBySev return an Integer inside the body. The aspect checks only the
     * success flag, so the number is passed back untouched.
     */
    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/deleteBySev")
    RalvedorResponseBody<Integer> deleteBySev(@RequestBody DeleteBySevParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/fetchBySev")
    RalvedorResponseBody<List<EntityRecord>> fetchBySev(@RequestBody FetchBySevParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/insertMultipleBySev")
    RalvedorResponseBody<List<String>> insertMultipleBySev(@RequestBody InsertMultipleBySevParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/insertSingleBySev")
    RalvedorResponseBody<String> insertSingleBySev(@RequestBody InsertSingleBySevParam param);

    @EnableFeignClientAspect
    @PostMapping("ralvedor-data/updateBySev")
    RalvedorResponseBody<Integer> updateBySev(@RequestBody UpdateBySevParam param);
}
