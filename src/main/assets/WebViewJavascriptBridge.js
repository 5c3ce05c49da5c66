// The page side of the app's web <-> native bridge (com.zenvivo.tellus.widget.web: BridgeWebView,
// HXJsBridgeWebView), injected when a page has loaded.
// A page calls a native handler with WebViewJavascriptBridge.callHandler(name, data, callback) and
// offers its own to native with WebViewJavascriptBridge.registerHandler(name, handler).
// To native: a JSON array of messages through window.android.onActionEvent, each
// {handlerName, data, callbackId} or, answering native, {responseId, responseData}.
// From native: WebViewJavascriptBridge._handleMessageFromObjC(json) with one message of the same form.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        window.android.onActionEvent(JSON.stringify([message]));
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({ handlerName: handlerName, data: data }, responseCallback);
    }

    function _handleMessageFromObjC(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var responseCallback = responseCallbacks[message.responseId];
            if (responseCallback) {
                delete responseCallbacks[message.responseId];
                responseCallback(message.responseData);
            }
            return;
        }
        var callback;
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            callback = function (responseData) {
                doSend({ responseId: callbackResponseId, responseData: responseData });
            };
        }
        var handler = messageHandlers[message.handlerName];
        if (handler) {
            handler(message.data, callback);
        } else {
            console.log('WebViewJavascriptBridge: no handler for message from native:', message);
        }
    }

    window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _handleMessageFromObjC: _handleMessageFromObjC
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
