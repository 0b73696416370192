/*
 * Holds shared lookup tables of JavaScript keywords, built-in property and constant names,
 * built-in function names and word-bounding characters, plus a bracketed text derived from the
 * bounding characters. Every table starts empty and is filled only by init(), so callers must run
 * init() before relying on any of them; until then expressionBoundText is the empty string. The
 * sets are TreeSets, so they drop duplicate entries and iterate in ascending natural order, and
 * init() builds expressionBoundText from that sorted order only after every set is filled. Nothing
 * here removes entries, and the final modifiers fix only the references, so any caller can still
 * change the sets.
 */
package obraro.tool.codeeditor;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Every member is static, so all code shares one copy of each table, and creating an instance
 * gives access to nothing extra.
 */
public class CodeEditorParameters
{

    /**
     * A TreeSet of Character orders by code value, so iteration starts with line feed (10) and
     * carriage return (13), then space (32), and ends with '{', '|' and '}' (123 to 125); that
     * order fixes the text built at the end of init().
     */
    public static final SortedSet<Character> expressionBoundIndex = new TreeSet<Character>();
    /**
     * Keywords are compared with the case-sensitive String.compareTo, so "if" and "If" would be
     * separate entries, and a lookup must use the exact lowercase spelling.
     */
    public static final SortedSet<String> expressionList = new TreeSet<String>();
    /**
     * Uppercase letters have lower code values than lowercase ones, so every entry starting with a
     * capital, such as "Array.concat", iterates before "alert", whatever order the entries were
     * added in.
     */
    public static final SortedSet<String> functionList = new TreeSet<String>();
    /**
     * Entries are matched as whole strings, so contains("PI") is false even though "Math.PI" is
     * present.
     */
    public static final SortedSet<String> attributeList = new TreeSet<String>();
    /**
     * Derived from expressionBoundIndex by init() and empty until then; because init() reassigns
     * it from scratch, a second call yields the same text, since the sets ignore the re-added
     * entries.
     */
    public static String expressionBoundText = "";

    /**
     * Fills the four sets first and builds the text last; if the loop ran before the adds, it
     * would see an empty set and produce only "[", a backslash and "]". Repeated calls leave the
     * same contents, because TreeSet.add ignores entries already present.
     */
    public static void init()
    {

        // Whitespace, statement and bracket punctuation, operators and both quote marks are the
        // bounds. '.' is not among them, so dotted entries such as "Math.PI" contain no bound
        // character. Only non-letters appear; when the built text is read as a java.util.regex
        // pattern, a backslash before a non-letter stands for that character itself, while before
        // a letter it would form an escape such as \n or \d.
        expressionBoundIndex.add(' ');
        expressionBoundIndex.add('\r');
        expressionBoundIndex.add('\n');
        expressionBoundIndex.add(';');
        expressionBoundIndex.add('{');
        expressionBoundIndex.add('}');
        expressionBoundIndex.add('(');
        expressionBoundIndex.add(')');
        expressionBoundIndex.add('[');
        expressionBoundIndex.add(']');
        expressionBoundIndex.add(',');
        expressionBoundIndex.add('+');
        expressionBoundIndex.add('-');
        expressionBoundIndex.add('*');
        expressionBoundIndex.add('/');
        expressionBoundIndex.add('=');
        expressionBoundIndex.add('>');
        expressionBoundIndex.add('<');
        expressionBoundIndex.add('&');
        expressionBoundIndex.add('|');
        expressionBoundIndex.add('!');
        expressionBoundIndex.add('"');
        // The single quote must be written '\'' in a char literal; as code 39 it sorts just after
        // '&' (38) and before '(' (40).
        expressionBoundIndex.add('\'');

        // Only lowercase keywords are stored, matching how JavaScript spells them.
        expressionList.add("for");
        expressionList.add("while");
        expressionList.add("if");
        expressionList.add("switch");
        expressionList.add("var");
        expressionList.add("return");
        expressionList.add("break");
        expressionList.add("function");
        expressionList.add("new");
        expressionList.add("continue");
        expressionList.add("else");
        expressionList.add("throw");
        expressionList.add("try");
        expressionList.add("catch");
        expressionList.add("in");
        expressionList.add("finally");

        // Bare properties (length, prototype), global values (NaN, undefined, Infinity) and
        // owner-prefixed constants (Math.PI) are mixed here, and MAX_VALUE and the infinity
        // constants are stored without any owner prefix.
        attributeList.add("constructor");
        attributeList.add("Infinity");
        attributeList.add("length");
        attributeList.add("Math.E");
        attributeList.add("Math.LN10");
        attributeList.add("Math.LN2");
        attributeList.add("Math.LOG10E");
        attributeList.add("Math.LOG2E");
        attributeList.add("Math.PI");
        attributeList.add("Math.SQRT1_2");
        attributeList.add("Math.SQRT2");
        attributeList.add("MAX_VALUE");
        attributeList.add("MIN_VALUE");
        attributeList.add("NaN");
        attributeList.add("NEGATIVE_INFINITY");
        attributeList.add("POSITIVE_INFINITY");
        attributeList.add("prototype");
        attributeList.add("undefined");

        // Many names appear both bare and with an owner prefix, such as "getDate" and
        // "Date.getDate"; both are kept as distinct entries because the set compares whole
        // strings.
        functionList.add("alert");
        functionList.add("anchor");
        functionList.add("Array.concat");
        functionList.add("Array.copyWithin");
        functionList.add("Array.every");
        functionList.add("Array.fill");
        functionList.add("Array.filter");
        functionList.add("Array.find");
        functionList.add("Array.findIndex");
        functionList.add("Array.forEach");
        functionList.add("Array.indexOf");
        functionList.add("Array.isArray");
        functionList.add("Array.join");
        functionList.add("Array.lastIndexOf");
        functionList.add("Array.map");
        functionList.add("Array.observe");
        functionList.add("Array.pop");
        functionList.add("Array.push");
        functionList.add("Array.reduce");
        functionList.add("Array.reduceRight");
        functionList.add("Array.reverse");
        functionList.add("Array.shift");
        functionList.add("Array.slice");
        functionList.add("Array.some");
        functionList.add("Array.sort");
        functionList.add("Array.splice");
        functionList.add("Array.toString");
        functionList.add("Array.unshift");
        functionList.add("Array.valueOf");
        functionList.add("big");
        functionList.add("blink");
        functionList.add("bold");
        functionList.add("charAt");
        functionList.add("charCodeAt");
        functionList.add("codePointAt");
        functionList.add("concat");
        functionList.add("Date.getDate");
        functionList.add("Date.getDay");
        functionList.add("Date.getFullYear");
        functionList.add("Date.getHours");
        functionList.add("Date.getMilliseconds");
        functionList.add("Date.getMinutes");
        functionList.add("Date.getMonth");
        functionList.add("Date.getSeconds");
        functionList.add("Date.getTime");
        functionList.add("Date.getTimezoneOffset");
        functionList.add("Date.getUTCDate");
        functionList.add("Date.getUTCDay");
        functionList.add("Date.getUTCFullYear");
        functionList.add("Date.getUTCHours");
        functionList.add("Date.getUTCMilliseconds");
        functionList.add("Date.getUTCMinutes");
        functionList.add("Date.getUTCMonth");
        functionList.add("Date.getUTCSeconds");
        functionList.add("Date.getYear");
        functionList.add("Date.now");
        functionList.add("Date.parse");
        functionList.add("Date.setDate");
        functionList.add("Date.setFullYear");
        functionList.add("Date.setHours");
        functionList.add("Date.setMilliseconds");
        functionList.add("Date.setMinutes");
        functionList.add("Date.setMonth");
        functionList.add("Date.setSeconds");
        functionList.add("Date.setTime");
        functionList.add("Date.setUTCDate");
        functionList.add("Date.setUTCFullYear");
        functionList.add("Date.setUTCHours");
        functionList.add("Date.setUTCMilliseconds");
        functionList.add("Date.setUTCMinutes");
        functionList.add("Date.setUTCMonth");
        functionList.add("Date.setUTCSeconds");
        functionList.add("Date.setYear");
        functionList.add("Date.toDateString");
        functionList.add("Date.toGMTString");
        functionList.add("Date.toISOString");
        functionList.add("Date.toJSON");
        functionList.add("Date.toLocaleDateString");
        functionList.add("Date.toLocaleString");
        functionList.add("Date.toLocaleTimeString");
        functionList.add("Date.toString");
        functionList.add("Date.toTimeString");
        functionList.add("Date.toUTCString");
        functionList.add("Date.UTC");
        functionList.add("Date.valueOf");
        functionList.add("decodeURI");
        functionList.add("decodeURIComponent");
        functionList.add("encodeURI");
        functionList.add("encodeURIComponent");
        functionList.add("endsWith");
        functionList.add("entries");
        functionList.add("escape");
        functionList.add("eval");
        functionList.add("exec");
        functionList.add("fixed");
        functionList.add("fontcolor");
        functionList.add("fontsize");
        functionList.add("fromCharCode");
        functionList.add("getDate");
        functionList.add("getDay");
        functionList.add("getFloat32");
        functionList.add("getFloat64");
        functionList.add("getFullYear");
        functionList.add("getHours");
        functionList.add("getInt16");
        functionList.add("getInt32");
        functionList.add("getInt8");
        functionList.add("getMilliseconds");
        functionList.add("getMinutes");
        functionList.add("getMonth");
        functionList.add("getSeconds");
        functionList.add("getTime");
        functionList.add("getTimezoneOffset");
        functionList.add("getUint16");
        functionList.add("getUint32");
        functionList.add("getUint8");
        functionList.add("getUTCDate");
        functionList.add("getUTCDay");
        functionList.add("getUTCFullYear");
        functionList.add("getUTCHours");
        functionList.add("getUTCMilliseconds");
        functionList.add("getUTCMinutes");
        functionList.add("getUTCMonth");
        functionList.add("getUTCSeconds");
        functionList.add("getYear");
        functionList.add("grow");
        // The owner "handler" starts with a lowercase letter, so these entries sort among the bare
        // names, between "grow" and "includes", and not with the capitalised groups.
        functionList.add("handler.apply");
        functionList.add("handler.defineProperty");
        functionList.add("handler.deleteProperty");
        functionList.add("handler.enumerate");
        functionList.add("handler.get");
        functionList.add("handler.getOwnPropertyDescriptor");
        functionList.add("handler.getPrototypeOf");
        functionList.add("handler.has");
        functionList.add("handler.isExtensible");
        functionList.add("handler.ownKeys");
        functionList.add("handler.preventExtensions");
        functionList.add("handler.setPrototypeOf");
        // Though added between lowercase names, 'I' (73) sorts below every lowercase letter, so in
        // iteration these entries come after the Date entries and before the JSON ones.
        functionList.add("Intl.Collator.prototype.resolvedOptions");
        functionList.add("Intl.Collator.supportedLocalesOf");
        functionList.add("Intl.DateTimeFormat.prototype.formatToParts");
        functionList.add("Intl.DateTimeFormat.prototype.resolvedOptions");
        functionList.add("Intl.DateTimeFormat.supportedLocalesOf");
        functionList.add("Intl.getCanonicalLocales");
        functionList.add("Intl.NumberFormat.prototype.resolvedOptions");
        functionList.add("Intl.NumberFormat.supportedLocalesOf");
        functionList.add("includes");
        functionList.add("indexOf");
        functionList.add("isFinite");
        functionList.add("isInteger");
        functionList.add("isNaN");
        functionList.add("isSafeInteger");
        functionList.add("italics");
        functionList.add("JSON.parse");
        functionList.add("JSON.stringify");
        functionList.add("keys");
        functionList.add("lastIndexOf");
        functionList.add("link");
        functionList.add("localeCompare");
        functionList.add("match");
        functionList.add("Math.abs");
        functionList.add("Math.acos");
        functionList.add("Math.acosh");
        functionList.add("Math.asin");
        functionList.add("Math.asinh");
        functionList.add("Math.atan");
        functionList.add("Math.atan2");
        functionList.add("Math.atanh");
        functionList.add("Math.cbrt");
        functionList.add("Math.ceil");
        functionList.add("Math.clz32");
        functionList.add("Math.cos");
        functionList.add("Math.cosh");
        functionList.add("Math.exp");
        functionList.add("Math.expm1");
        functionList.add("Math.floor");
        functionList.add("Math.fround");
        functionList.add("Math.hypot");
        functionList.add("Math.imul");
        functionList.add("Math.log");
        functionList.add("Math.log10");
        functionList.add("Math.log1p");
        functionList.add("Math.log2");
        functionList.add("Math.max");
        functionList.add("Math.min");
        functionList.add("Math.pow");
        functionList.add("Math.random");
        functionList.add("Math.round");
        functionList.add("Math.sign");
        functionList.add("Math.sin");
        functionList.add("Math.sinh");
        functionList.add("Math.sqrt");
        functionList.add("Math.tan");
        functionList.add("Math.tanh");
        functionList.add("Math.trunc");
        functionList.add("move");
        functionList.add("normalize");
        // "Number" sorts before "Number.isFinite" because compareTo ranks a string ahead of any
        // longer string it is a prefix of.
        functionList.add("Number");
        functionList.add("Number.isFinite");
        functionList.add("Number.isInteger");
        functionList.add("Number.isNaN");
        functionList.add("Number.isSafeInteger");
        functionList.add("Number.parseFloat");
        functionList.add("Number.parseInt");
        functionList.add("Number.toInteger");
        functionList.add("Object.assign");
        functionList.add("Object.getNotifer");
        functionList.add("Object.getOwnPropertyNames");
        functionList.add("Object.isExtensible");
        functionList.add("Object.observe");
        functionList.add("Object.unobserve");
        functionList.add("padEnd");
        functionList.add("padStart");
        functionList.add("parseFloat");
        functionList.add("parseInt");
        functionList.add("print");
        functionList.add("quote");
        functionList.add("repeat");
        functionList.add("replace");
        functionList.add("search");
        functionList.add("set");
        functionList.add("setDate");
        functionList.add("setFloat32");
        functionList.add("setFloat64");
        functionList.add("setFullYear");
        functionList.add("setHours");
        functionList.add("setInt16");
        functionList.add("setInt32");
        functionList.add("setInt8");
        functionList.add("setMilliseconds");
        functionList.add("setMinutes");
        functionList.add("setMonth");
        functionList.add("setSeconds");
        functionList.add("setTime");
        functionList.add("setUint16");
        functionList.add("setUint32");
        functionList.add("setUint8");
        functionList.add("setUTCDate");
        functionList.add("setUTCFullYear");
        functionList.add("setUTCHours");
        functionList.add("setUTCMilliseconds");
        functionList.add("setUTCMinutes");
        functionList.add("setUTCMonth");
        functionList.add("setUTCSeconds");
        functionList.add("setYear");
        functionList.add("slice");
        functionList.add("small");
        functionList.add("split");
        functionList.add("startsWith");
        functionList.add("strike");
        // Like "Number", the bare "String" precedes its dotted entries in iteration because it is
        // a prefix of each of them.
        functionList.add("String");
        functionList.add("String.fromCharCode");
        functionList.add("String.fromCodePoint");
        functionList.add("String.raw");
        functionList.add("sub");
        functionList.add("substr");
        functionList.add("substring");
        functionList.add("sup");
        functionList.add("test");
        functionList.add("toDateString");
        functionList.add("toExponential");
        // Stored in addition to "toExponential"; the two differ by the trailing '(' so both stay
        // in the set, and the shorter sorts first because it is a prefix of the longer. The same
        // holds for the toFixed and toPrecision pairs.
        functionList.add("toExponential(");
        functionList.add("toFixed");
        functionList.add("toFixed(");
        functionList.add("toGMTString");
        functionList.add("toISOString");
        functionList.add("toJSON");
        functionList.add("toLocaleDateString");
        functionList.add("toLocaleFormat");
        functionList.add("toLocaleLowerCase");
        functionList.add("toLocaleString");
        functionList.add("toLocaleTimeString");
        functionList.add("toLocaleUpperCase");
        functionList.add("toLowerCase");
        functionList.add("toPrecision");
        functionList.add("toPrecision(");
        functionList.add("toSource");
        functionList.add("toString");
        functionList.add("toTimeString");
        functionList.add("toUpperCase");
        functionList.add("toUTCString");
        functionList.add("trim");
        functionList.add("trimLeft");
        functionList.add("trimRight");
        functionList.add("unescape");
        functionList.add("valueOf");
        functionList.add("values");
        // 'W' is the highest capital used, so these entries iterate last among the capitalised
        // names but still before every lowercase name such as "alert".
        functionList.add("WebAssembly.compile");
        functionList.add("WebAssembly.customSections");
        functionList.add("WebAssembly.exports");
        functionList.add("WebAssembly.imports");
        functionList.add("WebAssembly.instantiate");
        functionList.add("WebAssembly.validate");
        
        // Build a regex character class from the bound characters, each one escaped
        expressionBoundText = "[\\";
        // Iterates in ascending code order, so the appended pairs run from the line feed up to
        // '}'. For a set holding only ';' and '{', the text would become "[", two backslashes,
        // ";", a backslash, "{" and "]".
        for(Character s : expressionBoundIndex)
        {
            // Each character, including space, line feed and carriage return, gets its own
            // preceding backslash; the Character is unboxed and appended as the character itself,
            // not as its numeric code.
            expressionBoundText = expressionBoundText + "\\" + s;
        }
        // The closing bracket is added once, after the loop, so the bracket pair always encloses
        // every appended pair; with an empty set the text would be just "[", a backslash and "]".
        expressionBoundText = expressionBoundText + "]";
    }
}
