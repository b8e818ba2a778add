// Shared by the shop pages: the server address (the app's HttpUrl.BASE_URL default) and a form POST
// to it. The pages are file:// assets; the WebViews allow them to reach the server.
var BASE_URL = 'http://203.0.113.1:8080/skl';

// Posts the params as a form and hands the reply's data to done; an error reply's msg, or a failed
// request, is shown in the page's #msg line.
function post(path, params, done) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', BASE_URL + path, true);
    xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    xhr.onreadystatechange = function () {
        if (xhr.readyState !== 4) {
            return;
        }
        var reply = null;
        try {
            reply = JSON.parse(xhr.responseText);
        } catch (e) {
            reply = null;
        }
        if (!reply) {
            say('网络连接失败,请稍后重试');
        } else if (String(reply.errcode) !== '0') {
            say(reply.msg);
        } else {
            say('');
            done(reply.data);
        }
    };
    var body = [];
    for (var key in params) {
        if (params[key] !== null && params[key] !== undefined) {
            body.push(encodeURIComponent(key) + '=' + encodeURIComponent(params[key]));
        }
    }
    xhr.send(body.join('&'));
}

function say(text) {
    document.getElementById('msg').textContent = text || '';
}

function money(n) {
    return '¥' + Number(n).toFixed(2);
}

// One element with a class and text (text is never read as HTML).
function el(tag, cls, text) {
    var e = document.createElement(tag);
    if (cls) {
        e.className = cls;
    }
    if (text !== undefined && text !== null) {
        e.textContent = text;
    }
    return e;
}
