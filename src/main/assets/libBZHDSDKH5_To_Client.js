// Page-side SDK: sends {action, data} to the app through JObject and hands the app's
// messages (CallbackFromAndroid) to the handlers the page registers with BZSDK.on.
(function (window) {
    var handlers = {};

    function call(action, data) {
        window.JObject.callAndroidFunction(JSON.stringify({action: action, data: data || {}}));
    }

    window.BZSDK = {
        // action: setBZHDData, loginNotify, switchAccountNotify, payNotify, exitNotify, onResume, onStop
        on: function (action, handler) {
            handlers[action] = handler;
        },
        webDidLoad: function () {
            call('webDidLoad');
        },
        login: function () {
            call('login');
        },
        logout: function () {
            call('logout');
        },
        exit: function () {
            call('exit');
        },
        // role: serverId, serverName, roleId, roleName, roleLevel, vipLevel, amount, partyName, partyId,
        // roleGender, rolePower, partyRoleId, partyRoleName, professionId, professionName
        uploadRole: function (role) {
            call('uploadRole', role);
        },
        // order: serverId, serverName, roleId, roleName, roleLevel, outTradeNo, amount, propsName, goodsId
        pay: function (order) {
            call('pay', order);
        },
        // key: getScreenForVivo or getScreenType; callbackFun: name of a global function given the reply
        extend: function (key, callbackFun) {
            call('extend', {key: key, callbackFun: callbackFun});
        }
    };

    window.CallbackFromAndroid = function (json) {
        var msg = typeof json === 'string' ? JSON.parse(json) : json;
        var handler = handlers[msg.action];
        if (handler) {
            handler(msg.data);
        }
    };
})(window);
